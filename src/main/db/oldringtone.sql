-- Builds src/main/assets/oldringtone.sqlite, the database that CITScreen opens from the assets root:
--   rm -f src/main/assets/oldringtone.sqlite
--   python3 -c "import sqlite3; c=sqlite3.connect('src/main/assets/oldringtone.sqlite'); c.executescript(open('src/main/db/oldringtone.sql').read()); c.commit()"
--
-- Local web services (read by app.query.LocalWsManager): sys_ws_master names a service and its first
-- flow step; sys_ws_flow holds the steps (eFlowType, settings JSON, next step); sys_ws_params holds
-- a service's messages.

CREATE TABLE sys_ws_master (
    iWSMasterId INTEGER PRIMARY KEY,
    vWSFunction TEXT NOT NULL,
    vWSName TEXT,
    iWSFlowId INTEGER
);

CREATE TABLE sys_ws_flow (
    iWSFlowId INTEGER PRIMARY KEY,
    iWSMasterId INTEGER NOT NULL,
    eFlowType TEXT NOT NULL,
    vFlowLabel TEXT,
    tSettingsJSON TEXT,
    iChildTrueFlowId TEXT DEFAULT '',
    iChildFalseFlowId TEXT DEFAULT ''
);

CREATE TABLE sys_ws_params (
    iWSParamId INTEGER PRIMARY KEY,
    iWSMasterId INTEGER NOT NULL,
    vParamName TEXT,
    vParamValue TEXT
);

-- LANGUAGE: the languages the language screen lists (VIEW2), in display order.
-- Step 1 runs the query and keeps its rows under "language"; step 2 returns them as "data".
INSERT INTO sys_ws_master (iWSMasterId, vWSFunction, vWSName, iWSFlowId) VALUES (1, 'LANGUAGE', 'language', 1);
INSERT INTO sys_ws_flow (iWSFlowId, iWSMasterId, eFlowType, vFlowLabel, tSettingsJSON, iChildTrueFlowId, iChildFalseFlowId)
VALUES (1, 1, 'QUERY', 'language',
        '{"query":{"main_type":"Custom","custom_query":"SELECT l_code, l_language1, l_language2 FROM language ORDER BY l_order"}}',
        '2', '');
INSERT INTO sys_ws_flow (iWSFlowId, iWSMasterId, eFlowType, vFlowLabel, tSettingsJSON, iChildTrueFlowId, iChildFalseFlowId)
VALUES (2, 1, 'OUTPUT', 'output', '{"output_keys":["language"]}', '', '');

CREATE TABLE language (
    l_id INTEGER PRIMARY KEY,
    l_code TEXT NOT NULL,
    l_language1 TEXT NOT NULL,
    l_language2 TEXT NOT NULL,
    l_order INTEGER NOT NULL
);

-- l_code: the codes that app.ringtones.ui.LanguageTapListener applies; l_language1: the name in
-- that language; l_language2: the English name.
INSERT INTO language (l_id, l_code, l_language1, l_language2, l_order) VALUES
    (1, 'EN', 'English', 'English', 1),
    (2, 'HI', 'हिंदी', 'Hindi', 2),
    (3, 'FR', 'Français', 'French', 3),
    (4, 'DE', 'Deutsch', 'German', 4),
    (5, 'ES', 'Español', 'Spanish', 5),
    (6, 'ID', 'Bahasa Indonesia', 'Indonesian', 6),
    (7, 'PT', 'Português', 'Portuguese', 7),
    (8, 'RU', 'Русский', 'Russian', 8),
    (9, 'IT', 'Italiano', 'Italian', 9),
    (10, 'NL', 'Nederlands', 'Dutch', 10),
    (11, 'RO', 'Română', 'Romanian', 11),
    (12, 'MS', 'Bahasa Melayu', 'Malay', 12),
    (13, 'TR', 'Türkçe', 'Turkish', 13),
    (14, 'TL', 'Tagalog', 'Tagalog', 14),
    (15, 'PL', 'Polski', 'Polish', 15),
    (16, 'BG', 'Български', 'Bulgarian', 16),
    (17, 'HU', 'Magyar', 'Hungarian', 17),
    (18, 'SR', 'Српски', 'Serbian', 18),
    (19, 'VI', 'Tiếng Việt', 'Vietnamese', 19),
    (20, 'EL', 'Ελληνικά', 'Greek', 20);
