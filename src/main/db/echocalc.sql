-- EchoCalc.db, bundled as the asset echocalc.db (built with: sqlite3 echocalc.db < echocalc.sql).
-- Holds only the tables and columns that the reachable code reads (gaps/database.md), with a few rows
-- per table. The values are sample data for this build and its tests: they follow published adult
-- reference ranges where noted, and are not a complete or checked clinical reference.
-- Column names are read by name through the Android cursor, which is case-sensitive: keep them
-- exactly as written here. The society setting (BSE, ASE or EACVI) is used as a column name.
-- No value used inside the code's unescaped SQL (titles, gradings, valve names) contains a quote.

BEGIN TRANSACTION;

-- Drawer lists. Position in a chapter (after "HOCM" is left out) decides what the code loads:
-- Chambers 0-5 and 8 dimension tables, 6 Right atrium panel, 7 Qp / Qs (Info page only);
-- Valves 0-3, 5, 6 gradings, 4 Pulmonary regurgitation panel, 7 Tricuspid stenosis panel,
-- 8-9 prosthetic tables. The BSE chapter comes from table BSE.
CREATE TABLE Chapters (Title TEXT NOT NULL, Chapter TEXT NOT NULL, ord INTEGER NOT NULL);
INSERT INTO Chapters (Title, Chapter, ord) VALUES
 ('LV size & function', 'Chambers', 1),
 ('LV diastolic function', 'Chambers', 2),
 ('LV mass', 'Chambers', 3),
 ('Aortic dimensions', 'Chambers', 4),
 ('Left atrium', 'Chambers', 5),
 ('RV size & function', 'Chambers', 6),
 ('Right atrium', 'Chambers', 7),
 ('Qp / Qs', 'Chambers', 8),
 ('HOCM', 'Chambers', 9),
 ('Angina', 'Chambers', 10),
 ('Aortic stenosis', 'Valves', 1),
 ('Aortic regurgitation', 'Valves', 2),
 ('Mitral stenosis', 'Valves', 3),
 ('Mitral regurgitation', 'Valves', 4),
 ('Pulmonary regurgitation', 'Valves', 5),
 ('Pulmonary stenosis', 'Valves', 6),
 ('Tricuspid regurgitation', 'Valves', 7),
 ('Tricuspid stenosis', 'Valves', 8),
 ('Prosthetic aortic valves', 'Valves', 9),
 ('Prosthetic mitral valves', 'Valves', 10),
 ('Click to download', 'Guides', 1),
 ('Downloading webpages...', 'Guides', 2);

-- BSE chapter, listed by rowid. "Help" is HTML (its sentence "Some reference data is gender" gets the
-- keyboard hint inserted before it); "Settings" opens the settings dialog (its HTML is never read);
-- any other row holds a URL opened in the browser.
CREATE TABLE BSE (Title TEXT NOT NULL, HTML TEXT);
INSERT INTO BSE (Title, HTML) VALUES
 ('Help', '<html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width, initial-scale=1">
<link rel="stylesheet" type="text/css" href="BSE.css"><title>EchoCalc help</title></head><body>
<h3>Using EchoCalc</h3>
<p>Open the menu at the top left and pick a chapter: BSE (this help, settings and links), Chambers (normal dimensions), Valves (valve disease gradings and prosthetic valves) or Guides (downloadable guideline pages).</p>
<p>The tabs at the bottom switch between Data (reference ranges and gradings), Info (the guideline page for the topic) and Patient (age, sex, height and weight).</p>
<p>Tap the information symbol next to a measurement to read more about it. Values in yellow are the better measures of severity.</p>
<p>Some reference data is gender specific: tap the patient symbol beside the ranges, or set the sex on the Patient tab, to switch between male and female values.</p>
<p>Choose the society whose reference values you follow (BSE, ASE or EACVI) in Settings.</p>
<p>The values are a guide only and do not replace clinical judgement.</p>
</body></html>'),
 ('Settings', ''),
 ('BSE website', 'https://www.bsecho.org/'),
 ('Rate EchoCalc', 'https://play.google.com/store/apps/details?id=bse.echocalc');

-- Valve grading tables. A grade shows when its field is not empty. Text between "@" marks is yellow
-- (a lone "@" makes the rest yellow). Units "text" shows the three fields as free text. Info: '' gives
-- the tag "<Title> - <Grading>"; "<html>..." is shown as is; "<Title> - <Grading>" reads that row's
-- Info; anything else is an Information.Topic. A society column of 0 hides the row for that society.
CREATE TABLE Gradings (Title TEXT NOT NULL, Grading TEXT NOT NULL, ord INTEGER NOT NULL,
 BSE INTEGER NOT NULL DEFAULT 1, ASE INTEGER NOT NULL DEFAULT 1, EACVI INTEGER NOT NULL DEFAULT 1,
 Mild TEXT, Moderate TEXT, Severe TEXT, Units TEXT, Info TEXT);
INSERT INTO Gradings (Title, Grading, ord, BSE, ASE, EACVI, Mild, Moderate, Severe, Units, Info) VALUES
 ('Aortic stenosis', 'Peak velocity', 1, 1, 1, 1, '2.6–2.9', '3.0–3.9', '≥ 4.0', 'm/s', 'AS_Peak velocity'),
 ('Aortic stenosis', 'Mean gradient', 2, 1, 1, 1, '< 20', '20–39', '@≥ 40@', 'mmHg', ''),
 ('Aortic stenosis', 'Valve area', 3, 1, 1, 1, '> 1.5', '1.0–1.5', '<@1.0@',  'cm²',
  '<html><head><link rel="stylesheet" type="text/css" href="BSE.css"></head><body><h3>Aortic valve area</h3><p>Valve area by the continuity equation: LVOT area × LVOT VTI ÷ aortic VTI. Check it against the gradients when flow is low.</p></body></html>'),
 ('Aortic stenosis', 'Valve area (indexed)', 4, 1, 1, 0, '> 0.85', '0.60–0.85', '< 0.6', 'cm²/m²', 'Aortic stenosis - Valve area'),
 ('Aortic stenosis', 'Velocity ratio', 5, 0, 1, 1, '> 0.50', '0.25–0.50', '< 0.25', '', ''),
 ('Aortic regurgitation', 'Vena contracta', 1, 1, 1, 1, '< 0.3', '0.3–0.6', '@> 0.6@', 'cm', ''),
 ('Aortic regurgitation', 'Pressure half-time', 2, 1, 1, 1, '> 500', '200–500', '< 200', 'ms', ''),
 ('Aortic regurgitation', 'Jet width', 3, 1, 1, 1, 'Small central jet', 'Intermediate', 'Large central jet, or eccentric jet of variable width', 'text', ''),
 ('Aortic regurgitation', 'Flow reversal (descending aorta)', 4, 1, 1, 1, 'Brief early diastolic reversal', 'Intermediate', '@Holodiastolic reversal@ with end-diastolic velocity > 20 cm/s', 'text', ''),
 ('Mitral stenosis', 'Valve area', 1, 1, 1, 1, '> 1.5', '1.0–1.5', '< 1.0', 'cm²', ''),
 ('Mitral stenosis', 'Mean gradient', 2, 1, 1, 1, '< 5', '5–10', '> 10' || char(13) || char(10) || '(heart rate 60–80)', 'mmHg', ''),
 ('Mitral stenosis', 'Pressure half-time', 3, 1, 1, 1, NULL, NULL, '≥ 220', 'ms', ''),
 ('Mitral regurgitation', 'Vena contracta', 1, 1, 1, 1, '< 0.3', '0.3–0.69', '@≥ 0.7@', 'cm', ''),
 ('Mitral regurgitation', 'EROA (PISA)', 2, 1, 1, 1, '< 0.20', '0.20–0.39', '@≥ 0.40@', 'cm²', ''),
 ('Mitral regurgitation', 'Regurgitant volume', 3, 1, 1, 1, '< 30', '30–59', '≥ 60', 'ml', ''),
 ('Mitral regurgitation', 'Valve morphology', 4, 1, 1, 1, 'Normal or mildly abnormal leaflets', 'Moderately abnormal leaflets', 'Flail leaflet or ruptured papillary muscle', 'text', ''),
 ('Pulmonary stenosis', 'Peak velocity', 1, 1, 1, 1, '< 3', '3–4', '> 4', 'm/s', ''),
 ('Pulmonary stenosis', 'Peak gradient', 2, 1, 1, 1, '< 36', '36–64', '> 64', 'mmHg', ''),
 ('Tricuspid regurgitation', 'Vena contracta', 1, 1, 1, 1, '< 0.3', '0.3–0.69', '≥ 0.7', 'cm', ''),
 ('Tricuspid regurgitation', 'EROA (PISA)', 2, 1, 1, 1, '< 0.20', '0.20–0.39', '≥ 0.40', 'cm²', ''),
 ('Tricuspid regurgitation', 'Hepatic vein flow', 3, 1, 1, 1, 'Systolic dominance', 'Systolic blunting', '@Systolic flow reversal', 'text', '');

-- Pop-up HTML for the information labels. Keys: "<2 letters of the title>_<row name>" for RV and
-- aortic rows, "LV_"/"LA_" + row name for the other dimension tables (a trailing "/BSA" is cut off),
-- "Angina", Gradings.Info keys and prosthetic Valve_Guide keys.
CREATE TABLE Information (Topic TEXT NOT NULL, Info TEXT);
INSERT INTO Information (Topic, Info) VALUES
 ('AS_Peak velocity', '<html><head><link rel="stylesheet" type="text/css" href="BSE.css"></head><body><h3>Aortic peak velocity</h3><p>Record the highest velocity from several windows (apical, right parasternal, suprasternal) with continuous-wave Doppler.</p><p>More on the <a href="https://www.bsecho.org/">BSE website</a>.</p></body></html>'),
 ('LV_2D: Ejection fraction', '<html><head><link rel="stylesheet" type="text/css" href="BSE.css"></head><body><h3>Ejection fraction</h3><p>Biplane method of discs from apical four- and two-chamber views, avoiding foreshortening.</p></body></html>'),
 ('LV_LV diastolic diameter', ''),
 ('LV_LV diastolic volume', '<html><head><link rel="stylesheet" type="text/css" href="BSE.css"></head><body><h3>LV diastolic volume</h3><p>Indexed to body surface area. The extra row gives the mean + 2 SD + 5% limit.</p></body></html>'),
 ('LV_IVRT', '<html><head><link rel="stylesheet" type="text/css" href="BSE.css"></head><body><h3>Isovolumic relaxation time</h3><p>Time from aortic valve closure to mitral valve opening, by Doppler between the LVOT and mitral inflow.</p></body></html>'),
 ('LV_Septal e''', '<html><head><link rel="stylesheet" type="text/css" href="BSE.css"></head><body><h3>Septal e&#39;</h3><p>Early diastolic tissue Doppler velocity at the septal mitral annulus.</p></body></html>'),
 ('LA_Volume', '<html><head><link rel="stylesheet" type="text/css" href="BSE.css"></head><body><h3>Left atrial volume</h3><p>Biplane area-length or disc method at end-systole, indexed to body surface area.</p></body></html>'),
 ('RV_TAPSE', '<html><head><link rel="stylesheet" type="text/css" href="BSE.css"></head><body><h3>TAPSE</h3><p>Tricuspid annular plane systolic excursion, by M-mode from the apical four-chamber view.</p></body></html>'),
 ('Ao_Sinus of Valsalva', '<html><head><link rel="stylesheet" type="text/css" href="BSE.css"></head><body><h3>Sinus of Valsalva</h3><p>Measured leading edge to leading edge in end-diastole, parasternal long-axis view.</p></body></html>'),
 ('Angina', '<html><head><link rel="stylesheet" type="text/css" href="BSE.css"></head><body><h3>Pre-test probability</h3><p>Probability of obstructive coronary disease by age, sex and symptoms (ESC 2019 chronic coronary syndromes guideline).</p></body></html>'),
 ('PV_Bileaflet mechanical', '<html><head><link rel="stylesheet" type="text/css" href="BSE.css"></head><body><h3>Bileaflet mechanical valves</h3><p>Two discs opening to a central slit and two side orifices. Localised high velocities in the central orifice can overestimate the gradient.</p></body></html>');

-- Dimension tables, named after the Chambers titles. Every one has Ord, Name, Unit,
-- "Preferred Measure" ('' none, = Name tick, other text "<society> prefer ..."), BSE, ASE, EACVI
-- (row listed when not 0, logo when 1). Two rows may share a Name with different society columns.

-- Graded tables: NormalLL < NormalUL gives ascending grades, otherwise descending; 999 and 0 are
-- open ends. Values after ASE/EACVI 2015 chamber quantification (BSE-only rows: sample values).
CREATE TABLE [LV size & function] (Ord INTEGER NOT NULL, Name TEXT NOT NULL, Unit TEXT,
 "Preferred Measure" TEXT NOT NULL DEFAULT '', BSE INTEGER NOT NULL, ASE INTEGER NOT NULL, EACVI INTEGER NOT NULL,
 FNormalLL REAL, FNormalUL REAL, FMildUL REAL, FModerateUL REAL,
 MNormalLL REAL, MNormalUL REAL, MMildUL REAL, MModerateUL REAL, MinIncrement REAL);
INSERT INTO [LV size & function] VALUES
 (1, '2D: Ejection fraction', '%', '2D: Ejection fraction', 1, 0, 0, 999, 55, 50, 36, 999, 55, 50, 36, 1),
 (2, '2D: Ejection fraction', '%', '2D: Ejection fraction', 0, 1, 1, 74, 54, 41, 30, 72, 52, 41, 30, 1),
 (3, 'LV diastolic diameter', 'cm', 'LV diastolic volume/BSA', 1, 1, 1, 3.8, 5.2, 5.6, 6.1, 4.2, 5.8, 6.3, 6.8, 0.1),
 (4, 'LV diastolic diameter/BSA', 'mm/m2', '', 1, 1, 1, 23, 31, 34, 37, 22, 30, 33, 36, 1),
 (5, 'LV diastolic volume/BSA', 'ml/m2', 'LV diastolic volume/BSA', 1, 1, 1, 29, 61, 70, 80, 34, 74, 89, 100, 1),
 (6, 'LV systolic volume/BSA', 'ml/m2', '', 0, 1, 1, 8, 24, 32, 40, 11, 31, 38, 45, 1),
 (7, 'IVS diastolic thickness', 'cm', '', 1, 1, 1, 0.6, 0.9, 1.2, 1.5, 0.6, 1.0, 1.3, 1.6, 0.1);

CREATE TABLE [LV mass] (Ord INTEGER NOT NULL, Name TEXT NOT NULL, Unit TEXT,
 "Preferred Measure" TEXT NOT NULL DEFAULT '', BSE INTEGER NOT NULL, ASE INTEGER NOT NULL, EACVI INTEGER NOT NULL,
 FNormalLL REAL, FNormalUL REAL, FMildUL REAL, FModerateUL REAL,
 MNormalLL REAL, MNormalUL REAL, MMildUL REAL, MModerateUL REAL, MinIncrement REAL);
INSERT INTO [LV mass] VALUES
 (1, 'LV mass/BSA', 'g/m2', '', 1, 1, 1, 43, 95, 108, 121, 49, 115, 131, 148, 1),
 (2, 'Relative wall thickness', NULL, '', 1, 1, 1, 0.22, 0.42, 0.47, 0.52, 0.22, 0.42, 0.47, 0.52, 0.01);

CREATE TABLE [Left atrium] (Ord INTEGER NOT NULL, Name TEXT NOT NULL, Unit TEXT,
 "Preferred Measure" TEXT NOT NULL DEFAULT '', BSE INTEGER NOT NULL, ASE INTEGER NOT NULL, EACVI INTEGER NOT NULL,
 FNormalLL REAL, FNormalUL REAL, FMildUL REAL, FModerateUL REAL,
 MNormalLL REAL, MNormalUL REAL, MMildUL REAL, MModerateUL REAL, MinIncrement REAL);
INSERT INTO [Left atrium] VALUES
 (1, 'Diameter', 'cm', 'Volume/BSA', 1, 1, 1, 2.7, 3.8, 4.2, 4.6, 3.0, 4.0, 4.6, 5.2, 0.1),
 (2, 'Area', 'cm2', 'Volume/BSA', 1, 1, 1, 0, 20, 30, 40, 0, 20, 30, 40, 1),
 (3, 'Volume/BSA', 'ml/m2', 'Volume/BSA', 1, 0, 0, 16, 34, 38, 999, 16, 34, 38, 999, 1),
 (4, 'Volume/BSA', 'ml/m2', 'Volume/BSA', 0, 1, 1, 16, 34, 41, 48, 16, 34, 41, 48, 1);

-- Single "Normal" range per sex; equal Male and Female text means unisex.
CREATE TABLE [RV size & function] (Ord INTEGER NOT NULL, Name TEXT NOT NULL, Unit TEXT,
 "Preferred Measure" TEXT NOT NULL DEFAULT '', BSE INTEGER NOT NULL, ASE INTEGER NOT NULL, EACVI INTEGER NOT NULL,
 Male TEXT NOT NULL, Female TEXT);
INSERT INTO [RV size & function] VALUES
 (1, 'TAPSE', 'cm', 'TAPSE', 1, 1, 1, '≥ 1.7', '≥ 1.7'),
 (2, 'RV basal diameter', 'cm', '', 1, 1, 1, '2.5–4.1', '2.5–4.1'),
 (3, 'RV diastolic area/BSA', 'cm2/m2', '', 1, 1, 1, '≤ 12.6', '≤ 11.5'),
 (4, 'RV S''', 'cm/s', '', 0, 1, 1, '≥ 9.5', '≥ 9.5');

CREATE TABLE [Aortic dimensions] (Ord INTEGER NOT NULL, Name TEXT NOT NULL, Unit TEXT,
 "Preferred Measure" TEXT NOT NULL DEFAULT '', BSE INTEGER NOT NULL, ASE INTEGER NOT NULL, EACVI INTEGER NOT NULL,
 Male TEXT NOT NULL, Female TEXT);
INSERT INTO [Aortic dimensions] VALUES
 (1, 'Sinus of Valsalva', 'cm', '', 1, 1, 1, '2.8–4.0', '2.4–3.6'),
 (2, 'Sinus of Valsalva/BSA', 'cm/m2', 'Sinus of Valsalva/BSA', 1, 1, 1, '1.3–2.1', '1.4–2.2'),
 (3, 'Ascending aorta', 'cm', '', 1, 1, 1, '2.2–3.8', '1.9–3.5');

-- Age bands: three (18–40, 41–65, > 65) or, for IVRT, four (16–20, 21–40, 41–60, > 60; uses *older).
-- Sample values.
CREATE TABLE [LV diastolic function] (Ord INTEGER NOT NULL, Name TEXT NOT NULL, Unit TEXT,
 "Preferred Measure" TEXT NOT NULL DEFAULT '', BSE INTEGER NOT NULL, ASE INTEGER NOT NULL, EACVI INTEGER NOT NULL,
 Fyoung TEXT, Fmiddle TEXT, Fold TEXT, Folder TEXT, Myoung TEXT, Mmiddle TEXT, Mold TEXT, Molder TEXT);
INSERT INTO [LV diastolic function] VALUES
 (1, 'E/A ratio', NULL, '', 1, 1, 1, '0.8–2.5', '0.7–2.0', '0.6–1.4', NULL, '0.8–2.5', '0.7–2.0', '0.6–1.4', NULL),
 (2, 'IVRT', 'ms', '', 1, 1, 1, '50 ± 9', '67 ± 8', '74 ± 7', '87 ± 7', '50 ± 9', '67 ± 8', '74 ± 7', '87 ± 7'),
 (3, 'Septal e''', 'cm/s', '', 1, 1, 1, '≥ 9', '≥ 7', '≥ 6', NULL, '≥ 8', '≥ 7', '≥ 5', NULL),
 (4, 'E/e'' average', NULL, 'E/e'' average', 1, 1, 0, '< 14', '< 14', '< 14', NULL, '< 14', '< 14', '< 14', NULL);

-- Pre-test probability (%) of obstructive coronary disease by age, sex and symptoms (ESC 2019).
CREATE TABLE [Angina] (Ord INTEGER NOT NULL, Name TEXT NOT NULL, Unit TEXT,
 "Preferred Measure" TEXT NOT NULL DEFAULT '', BSE INTEGER NOT NULL, ASE INTEGER NOT NULL, EACVI INTEGER NOT NULL,
 Mtypical INTEGER, Matypical INTEGER, "Mnon-specific" INTEGER, Mdyspnoea INTEGER,
 Ftypical INTEGER, Fatypical INTEGER, "Fnon-specific" INTEGER, Fdyspnoea INTEGER);
INSERT INTO [Angina] VALUES
 (1, 'Aged 30–39', NULL, '', 1, 1, 1, 3, 4, 1, 0, 5, 3, 1, 3),
 (2, 'Aged 40–49', NULL, '', 1, 1, 1, 22, 10, 3, 12, 10, 6, 2, 3),
 (3, 'Aged 50–59', NULL, '', 1, 1, 1, 32, 17, 11, 20, 13, 6, 3, 9),
 (4, 'Aged 60–69', NULL, '', 1, 1, 1, 44, 26, 22, 27, 16, 11, 6, 14),
 (5, 'Aged 70+', NULL, '', 1, 1, 1, 52, 34, 24, 32, 27, 19, 10, 12);

-- Prosthetic valves, named after the Valves titles; one row per size (rowid order). Favourite is
-- rebuilt from FavouriteValves.txt at each load. DVI and PG are read for the aortic table, PHT for
-- the others; a "<name>_SD" value adds " ± x". Valve_Guide: URL or Information.Topic ('' hides it).
-- Sample values.
CREATE TABLE [Prosthetic aortic valves] (Valve TEXT NOT NULL, Favourite INTEGER NOT NULL DEFAULT 0,
 Size TEXT NOT NULL, Type TEXT, EOA REAL, EOA_SD REAL, DVI REAL, DVI_SD REAL, PG REAL, PG_SD REAL,
 PHT REAL, PHT_SD REAL, MG REAL, MG_SD REAL, Valve_Guide TEXT, Link TEXT);
INSERT INTO [Prosthetic aortic valves] VALUES
 ('Bileaflet mechanical', 1, '19', 'mm', 1.0, 0.2, 0.40, NULL, 35, 11, NULL, NULL, 19, 6, 'PV_Bileaflet mechanical', 'https://pubmed.ncbi.nlm.nih.gov/?term=bileaflet+mechanical+aortic+valve+haemodynamics'),
 ('Bileaflet mechanical', 1, '21', 'mm', 1.3, 0.3, 0.42, NULL, 28, 8, NULL, NULL, 15, 5, 'PV_Bileaflet mechanical', 'https://pubmed.ncbi.nlm.nih.gov/?term=bileaflet+mechanical+aortic+valve+haemodynamics'),
 ('Bileaflet mechanical', 1, '23', 'mm', 1.6, 0.4, 0.45, NULL, 23, 7, NULL, NULL, 12, 4, 'PV_Bileaflet mechanical', 'https://pubmed.ncbi.nlm.nih.gov/?term=bileaflet+mechanical+aortic+valve+haemodynamics'),
 ('Stented pericardial', 0, '21', 'mm', 1.3, 0.3, NULL, NULL, NULL, NULL, NULL, NULL, 12, 4, 'https://www.bsecho.org/', 'https://pubmed.ncbi.nlm.nih.gov/?term=stented+pericardial+aortic+bioprosthesis'),
 ('Stented pericardial', 0, '23', 'mm', 1.6, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 10, 3, 'https://www.bsecho.org/', 'https://pubmed.ncbi.nlm.nih.gov/?term=stented+pericardial+aortic+bioprosthesis'),
 ('Stentless porcine', 0, '23', 'mm', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 8, 3, '', '');

CREATE TABLE [Prosthetic mitral valves] (Valve TEXT NOT NULL, Favourite INTEGER NOT NULL DEFAULT 0,
 Size TEXT NOT NULL, Type TEXT, EOA REAL, EOA_SD REAL, DVI REAL, DVI_SD REAL, PG REAL, PG_SD REAL,
 PHT REAL, PHT_SD REAL, MG REAL, MG_SD REAL, Valve_Guide TEXT, Link TEXT);
INSERT INTO [Prosthetic mitral valves] VALUES
 ('Bileaflet mechanical', 0, '25', 'mm', 2.4, 0.5, NULL, NULL, NULL, NULL, 75, 15, 4, 1.5, 'PV_Bileaflet mechanical', 'https://pubmed.ncbi.nlm.nih.gov/?term=bileaflet+mechanical+mitral+valve+haemodynamics'),
 ('Bileaflet mechanical', 0, '27', 'mm', 2.6, 0.5, NULL, NULL, NULL, NULL, 70, 14, 3.5, 1.2, 'PV_Bileaflet mechanical', 'https://pubmed.ncbi.nlm.nih.gov/?term=bileaflet+mechanical+mitral+valve+haemodynamics'),
 ('Stented porcine', 0, '27', 'mm', 2.0, NULL, NULL, NULL, NULL, NULL, 90, 25, 5, 2, '', 'https://pubmed.ncbi.nlm.nih.gov/?term=stented+porcine+mitral+bioprosthesis'),
 ('Stented porcine', 0, '29', 'mm', 2.2, NULL, NULL, NULL, NULL, NULL, 85, NULL, 4.5, NULL, '', 'https://pubmed.ncbi.nlm.nih.gov/?term=stented+porcine+mitral+bioprosthesis');

COMMIT;
