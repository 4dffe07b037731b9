-- Datos de ejemplo para probar el modulo de compras; se cargan despues de schema.sql.
-- Precios 1..4 del catalogo sin impuestos; los precios del pedido incluyen IVA.
SET NAMES utf8mb4;

INSERT INTO proveedor (pro_id, nombre, rfc) VALUES
    (1, 'Distribuidora del Centro', 'DCE010101AB1'),
    (2, 'Abarrotes Mayoristas del Norte', 'AMN020202CD2');

INSERT INTO articulo (art_id, clave, clave_alterna, descripcion, granel, localizacion, minimo, maximo,
    factor, precio_compra, pre_compra_prom, margen1, margen2, margen3, margen4,
    precio1, precio2, precio3, precio4, existencia, mayoreo2, mayoreo3, mayoreo4, peso, notas,
    servicio, comision, clave_sat, lote, ieps_activo, editar_nube, tipo_ieps, cuota_ieps, status,
    servicio_rpm, receta, uni_id, uni_id1, cat_id) VALUES
    (1, 'A001', '', 'Aceite vegetal 1 litro', 0, 'Pasillo 1', 0, 0,
     1, 100, 100, 30, 25, 20, 15, 130, 125, 120, 115, 20, 0, 0, 0, 0, '',
     0, 0, '', 0, 0, 0, 0, 0, 1, NULL, 0, 1, 1, 1),
    (2, 'A002', '', 'Arroz blanco 1 kg', 0, 'Pasillo 2', 0, 0,
     1, 20, 20, 30, 25, 20, 15, 26, 25, 24, 23, 50, 0, 0, 0, 0, '',
     0, 0, '', 0, 0, 0, 0, 0, 1, NULL, 0, 1, 1, 1),
    (3, 'L001', '', 'Leche en polvo 500 g', 0, 'Pasillo 3', 0, 0,
     1, 80, 80, 30, 25, 20, 15, 104, 100, 96, 92, 0, 0, 0, 0, 0, '',
     0, 0, '', 1, 0, 0, 0, 0, 1, NULL, 0, 1, 1, 1),
    (4, 'L002', '', 'Vacuna antirrábica veterinaria', 0, 'Refrigerador', 0, 0,
     1, 150, 150, 30, 25, 20, 15, 195, 187.5, 180, 172.5, -3, 0, 0, 0, 0, '',
     0, 0, '', 1, 0, 0, 0, 0, 1, NULL, 0, 1, 1, 1),
    (5, 'S001', '', 'Recarga telefónica', 0, '', 0, 0,
     1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, '',
     1, 0, '', 0, 0, 0, 0, 0, 1, 1, 0, 1, 1, 1),
    (6, 'C001', '', 'Jabón de tocador 100 g', 0, 'Pasillo 4', 0, 0,
     1, 10, 10, 30, 25, 20, 15, 13, 12.5, 12, 11.5, 12, 0, 0, 0, 0, '',
     0, 0, '', 0, 0, 0, 0, 0, 1, NULL, 0, 1, 1, 1),
    (7, 'P001', '', 'Paquete de 6 jabones de tocador', 0, 'Pasillo 4', 0, 0,
     1, 60, 60, 30, 25, 20, 15, 78, 75, 72, 69, 0, 0, 0, 0, 0, '',
     0, 0, '', 0, 0, 0, 0, 0, 1, NULL, 0, 1, 1, 1),
    (8, 'X001', '', 'Galletas surtidas (descontinuado)', 0, '', 0, 0,
     1, 15, 15, 30, 25, 20, 15, 19.5, 18.75, 18, 17.25, 0, 0, 0, 0, 0, '',
     0, 0, '', 0, 0, 0, 0, 0, -1, NULL, 0, 1, 1, 1);

INSERT INTO articuloImpuesto (art_id, imp_id) VALUES (1, 1), (6, 1), (7, 1);

-- El paquete P001 contiene 6 piezas del componente C001
INSERT INTO paquete (paq_id, cantidad, art_id, art_id2) VALUES (1, 6, 6, 7);

-- Pedido pendiente al proveedor 1
INSERT INTO pedido (ped_id, fecha, status, pro_id) VALUES (1, NOW(), 1, 1);
INSERT INTO detallePed (dpe_id, cantidad, precio_compra, ped_id, art_id) VALUES
    (1, 5, 116.00, 1, 1),
    (2, 12, 11.60, 1, 6);
