-- Sample rows for the example: a DAA client, one with no type, a * pattern and a non-DAA type.
INSERT INTO dbo.CLIENT VALUES
  ('TR1^FIRM^DESK^C1', '2000', '100000', 'A', 'T', 'C', 'Acme Fund', 'Ann Lee', '416-555-0100',
   'N', 'ST1', 'TSX', 'LB1', 'NYSE', 'CSA1', 'ENT1', 'IR1', 'TSX1', 'DAA'),
  ('TR2^FIRM^DESK^C2', '3000', '200000', 'P', 'F', 'D', 'Beta Desk', 'Bo Chen', '416-555-0101',
   'Y', 'NA', 'CHIX', 'NA', 'NA', 'NA', 'NA', 'NA', 'NA', NULL),
  ('TR3^*', '4000', '300000', 'A', 'F', 'C', 'Gamma Capital', 'Cy Diaz', '416-555-0102',
   'N', 'ST3', 'ALPHA', 'LB3', 'ARCA', 'CSA3', 'ENT3', 'IR3', 'TSX3', 'daa'),
  ('TR4^FIRM^DESK^C4', '5000', '400000', 'A', 'F', 'C', 'Delta Retail', 'Di Evans', '416-555-0103',
   'N', 'ST4', 'TSX', 'LB4', 'NYSE', 'CSA4', 'ENT4', 'IR4', 'TSX4', 'RETAIL');
