-- Seed of the village database that the stand-in serves at /api/check-db-update.
-- Tables and columns are the ones Activity_VillageSelection reads; each level points at its
-- parent's id (district.intStateId = state.id, block.intDistrictId = district.id,
-- village.intBlockId = block.id). Recharge rates are in %, rainfall in mm.
CREATE TABLE mst_states(id INTEGER PRIMARY KEY, strState TEXT);
CREATE TABLE rel_state_districts(id INTEGER PRIMARY KEY, intStateId INTEGER, strDistrict TEXT);
CREATE TABLE rel_district_blocks(id INTEGER PRIMARY KEY, intDistrictId INTEGER, strBlock TEXT);
CREATE TABLE rel_block_villages(id INTEGER PRIMARY KEY, intBlockId INTEGER, strVillage TEXT,
    intMinRR INTEGER, intMaxRR INTEGER, decRFMaySep REAL, decRFOctApr REAL);

INSERT INTO mst_states VALUES (1, 'Rajasthan'), (2, 'Madhya Pradesh'), (3, 'Odisha');

INSERT INTO rel_state_districts VALUES
    (11, 1, 'Bhilwara'), (12, 1, 'Udaipur'),
    (21, 2, 'Mandla'),
    (31, 3, 'Koraput');

INSERT INTO rel_district_blocks VALUES
    (111, 11, 'Mandalgarh'), (112, 11, 'Shahpura'),
    (121, 12, 'Kotra'),
    (211, 21, 'Bichhiya'),
    (311, 31, 'Jeypore');

INSERT INTO rel_block_villages VALUES
    (1001, 111, 'Amargarh', 8, 12, 612.4, 48.0),
    (1002, 111, 'Bassi', 8, 12, 598.3, 45.5),
    (1003, 112, 'Kanwaliyas', 6, 10, 574.2, 40.1),
    (1004, 121, 'Mamer', 10, 15, 701.3, 62.7),
    (1005, 211, 'Sijhora', 12, 18, 1203.6, 145.2),
    (1006, 211, 'Patpara', 12, 18, 1187.0, 139.8),
    (1007, 311, 'Umuri', 15, 20, 1356.9, 210.4);
