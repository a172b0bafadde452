-- The SAS data store of the tests (sas.data.script): the library SAMPLE.
CREATE SCHEMA IF NOT EXISTS SAMPLE;
CREATE TABLE SAMPLE.CARS (MAKE VARCHAR(13), MODEL VARCHAR(20), TYPE VARCHAR(8), ORIGIN VARCHAR(6), MSRP DOUBLE, HORSEPOWER DOUBLE, MPG_CITY DOUBLE);
COMMENT ON TABLE SAMPLE.CARS IS 'Cars by make and model';
INSERT INTO SAMPLE.CARS VALUES
('Acura', 'RSX', 'Sedan', 'Asia', 23820, 200, 24),
('Acura', 'TL', 'Sedan', 'Asia', 33195, 270, 20),
('Audi', 'A4', 'Sedan', 'Europe', 25940, 170, 22),
('Audi', 'A6', 'Wagon', 'Europe', 40840, 220, 18),
('BMW', 'X3', 'SUV', 'Europe', 37000, 225, 16),
('BMW', '325i', 'Sedan', 'Europe', 28495, 184, 20),
('Buick', 'Century', 'Sedan', 'USA', 22180, 175, 20),
('Cadillac', 'Escalade', 'SUV', 'USA', 52795, 295, 14),
('Chevrolet', 'Tahoe', 'SUV', 'USA', 35940, 285, 15),
('Chevrolet', 'Malibu', 'Sedan', 'USA', 20370, 145, 24),
('Chrysler', 'Sebring', 'Sedan', 'USA', 25215, 200, 21),
('Dodge', 'Durango', 'SUV', 'USA', 32235, 230, 15),
('Ford', 'Focus', 'Sedan', 'USA', 15460, 110, 27),
('Ford', 'Explorer', 'SUV', 'USA', 29670, 210, 15),
('Honda', 'Civic', 'Sedan', 'Asia', 17750, 127, 32),
('Honda', 'Pilot', 'SUV', 'Asia', 27560, 240, 17),
('Hyundai', 'Sonata', 'Sedan', 'Asia', 19339, 170, 19),
('Jeep', 'Liberty', 'SUV', 'USA', 20130, 150, 20),
('Kia', 'Optima', 'Sedan', 'Asia', 18435, 138, 23),
('Lexus', 'RX 330', 'SUV', 'Asia', 39195, 230, 18),
('Mazda', 'Tribute', 'SUV', 'Asia', 21087, 130, 22),
('Nissan', 'Altima', 'Sedan', 'Asia', 19240, 175, 21),
('Toyota', 'Camry', 'Sedan', 'Asia', 19560, 157, 24),
('Volvo', 'XC90', 'SUV', 'Europe', 41250, 208, 15);
CREATE TABLE SAMPLE.CLASS (NAME VARCHAR(8), SEX VARCHAR(1), AGE DOUBLE, HEIGHT DOUBLE, WEIGHT DOUBLE);
COMMENT ON TABLE SAMPLE.CLASS IS 'Students of a class';
INSERT INTO SAMPLE.CLASS VALUES
('Alfred', 'M', 14, 69, 112.5), ('Alice', 'F', 13, 56.5, 84), ('Barbara', 'F', 13, 65.3, 98),
('Carol', 'F', 14, 62.8, 102.5), ('Henry', 'M', 14, 63.5, 102.5), ('James', 'M', 12, 57.3, 83),
('Jane', 'F', 12, 59.8, 84.5), ('Janet', 'F', 15, 62.5, 112.5), ('Jeffrey', 'M', 13, 62.5, 84),
('John', 'M', 12, 59, 99.5), ('Joyce', 'F', 11, 51.3, 50.5), ('Judy', 'F', 14, 64.3, 90),
('Louise', 'F', 12, 56.3, 77), ('Mary', 'F', 15, 66.5, 112), ('Philip', 'M', 16, 72, 150),
('Robert', 'M', 12, 64.8, 128), ('Ronald', 'M', 15, 67, 133), ('Thomas', 'M', 11, 57.5, 85),
('William', 'M', 15, 66.5, 112);
