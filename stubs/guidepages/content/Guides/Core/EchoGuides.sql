-- Guide index for the EchoCalc guide-pages stand-in; the server turns this file into EchoGuides.db.
CREATE TABLE Chapters (Title TEXT, Chapter TEXT, ord INTEGER);
INSERT INTO Chapters VALUES ('Click to download', 'Guides', 0);
INSERT INTO Chapters VALUES ('Transthoracic dataset', 'Guides', 1);
INSERT INTO Chapters VALUES ('Diastolic function', 'Guides', 2);

CREATE TABLE Guides (Title TEXT, SubTitle TEXT, SortOrder INTEGER, HTML TEXT NOT NULL);
INSERT INTO Guides VALUES ('Transthoracic dataset', 'Parasternal long axis', 1,
'<html><head><meta charset="utf-8"><title>Parasternal long axis</title>
<link title="MiniGuides" rel="stylesheet" href="BSE.css" type="text/css"></head>
<body><h3>Parasternal long axis</h3>
<p>Measure the LV internal diameters, septum and posterior wall at end-diastole, perpendicular to the long axis of the ventricle.</p>
<p>Measure the LV outflow tract diameter in mid-systole, inner edge to inner edge, close to the valve.</p>
</body></html>');
INSERT INTO Guides VALUES ('Transthoracic dataset', 'Apical four chamber', 2,
'<html><head><meta charset="utf-8"><title>Apical four chamber</title>
<link title="MiniGuides" rel="stylesheet" href="BSE.css" type="text/css"></head>
<body><h3>Apical four chamber</h3>
<p>Avoid foreshortening: the apex should stay still while the base moves towards it.</p>
<p>Trace the LV endocardium at end-diastole and end-systole for the biplane volumes and ejection fraction.</p>
</body></html>');
INSERT INTO Guides VALUES ('Transthoracic dataset', 'LA volume (ml/m2)', 3,
'<html><head><meta charset="utf-8"><title>LA volume</title>
<link title="MiniGuides" rel="stylesheet" href="BSE.css" type="text/css"></head>
<body><h3>LA volume</h3>
<p>Measure the left atrial volume at end-systole from the apical four and two chamber views, leaving out the pulmonary veins and the appendage.</p>
<p>Index the volume to body surface area and report it in ml/m².</p>
</body></html>');
INSERT INTO Guides VALUES ('Diastolic function', 'E/e'' ratio', 11,
'<html><head><meta charset="utf-8"><title>E/e'' ratio</title>
<link title="MiniGuides" rel="stylesheet" href="BSE.css" type="text/css"></head>
<body><h3>E/e'' ratio</h3>
<p>Record the mitral inflow E velocity with pulsed wave Doppler at the leaflet tips.</p>
<p>Record e'' with tissue Doppler at the septal and lateral annulus and divide E by their average.</p>
</body></html>');
INSERT INTO Guides VALUES ('Diastolic function', 'Tricuspid regurgitation velocity', 12,
'<html><head><meta charset="utf-8"><title>TR velocity</title>
<link title="MiniGuides" rel="stylesheet" href="BSE.css" type="text/css"></head>
<body><h3>Tricuspid regurgitation velocity</h3>
<p>Use continuous wave Doppler from several windows and report the highest clear envelope.</p>
</body></html>');
