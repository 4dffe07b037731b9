-- Esquema MariaDB del modulo de compras: tablas de las entidades de jalralio.smodulos.jpa y los
-- registros que el codigo lee por id. Se carga en una base vacia con: mysql base < schema.sql
SET NAMES utf8mb4;
SET FOREIGN_KEY_CHECKS = 0;
DROP TABLE IF EXISTS historial, proveedorArticulo, movimiento, creditoProveedor, compraTipoPago,
    tipoPago, compraImp, detalleC, compra, caja, detallePed, pedido, proveedor, ventaConf,
    compraConf, lote, paquete, articuloImpuesto, articulo, impuesto, unidad, categoria, departamento;
SET FOREIGN_KEY_CHECKS = 1;

CREATE TABLE departamento (
    dep_id INT NOT NULL AUTO_INCREMENT,
    nombre VARCHAR(100),
    restringido TINYINT(1) NOT NULL DEFAULT 0,
    PRIMARY KEY (dep_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE categoria (
    cat_id INT NOT NULL AUTO_INCREMENT,
    nombre VARCHAR(100),
    dep_id INT,
    PRIMARY KEY (cat_id),
    FOREIGN KEY (dep_id) REFERENCES departamento (dep_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE unidad (
    uni_id INT NOT NULL AUTO_INCREMENT,
    nombre VARCHAR(50),
    PRIMARY KEY (uni_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE impuesto (
    imp_id INT NOT NULL AUTO_INCREMENT,
    nombre VARCHAR(50),
    impuesto DECIMAL(10,3),
    tras TINYINT(1) NOT NULL DEFAULT 1,
    activo TINYINT(1) NOT NULL DEFAULT 1,
    PRIMARY KEY (imp_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE articulo (
    art_id INT NOT NULL AUTO_INCREMENT,
    clave VARCHAR(50) NOT NULL,
    clave_alterna VARCHAR(50),
    descripcion VARCHAR(200),
    granel TINYINT(1) NOT NULL DEFAULT 0,
    localizacion VARCHAR(100),
    minimo INT NOT NULL DEFAULT 0,
    maximo INT NOT NULL DEFAULT 0,
    factor DECIMAL(14,4),
    precio_compra DECIMAL(14,4),
    pre_compra_prom DECIMAL(14,4),
    margen1 DECIMAL(10,3),
    margen2 DECIMAL(10,3),
    margen3 DECIMAL(10,3),
    margen4 DECIMAL(10,3),
    precio1 DECIMAL(14,4),
    precio2 DECIMAL(14,4),
    precio3 DECIMAL(14,4),
    precio4 DECIMAL(14,4),
    existencia DECIMAL(14,4),
    mayoreo2 DECIMAL(14,4),
    mayoreo3 DECIMAL(14,4),
    mayoreo4 DECIMAL(14,4),
    peso DECIMAL(14,4),
    notas VARCHAR(500),
    servicio TINYINT(1) NOT NULL DEFAULT 0,
    comision DECIMAL(14,4),
    clave_sat VARCHAR(20),
    lote TINYINT(1) NOT NULL DEFAULT 0,
    ieps_activo TINYINT(1) NOT NULL DEFAULT 0,
    editar_nube TINYINT(1) NOT NULL DEFAULT 0,
    tipo_ieps INT NOT NULL DEFAULT 0,
    cuota_ieps DECIMAL(14,4),
    status INT NOT NULL DEFAULT 1,
    servicio_rpm INT,
    receta TINYINT(1) NOT NULL DEFAULT 0,
    uni_id INT,
    uni_id1 INT,
    cat_id INT,
    PRIMARY KEY (art_id),
    KEY (clave),
    FOREIGN KEY (uni_id) REFERENCES unidad (uni_id),
    FOREIGN KEY (uni_id1) REFERENCES unidad (uni_id),
    FOREIGN KEY (cat_id) REFERENCES categoria (cat_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE articuloImpuesto (
    art_id INT NOT NULL,
    imp_id INT NOT NULL,
    PRIMARY KEY (art_id, imp_id),
    FOREIGN KEY (art_id) REFERENCES articulo (art_id),
    FOREIGN KEY (imp_id) REFERENCES impuesto (imp_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE paquete (
    paq_id INT NOT NULL AUTO_INCREMENT,
    cantidad DECIMAL(14,4),
    art_id INT,
    art_id2 INT,
    PRIMARY KEY (paq_id),
    FOREIGN KEY (art_id) REFERENCES articulo (art_id),
    FOREIGN KEY (art_id2) REFERENCES articulo (art_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE compraConf (
    cco_id INT NOT NULL AUTO_INCREMENT,
    decimales INT NOT NULL DEFAULT 2,
    mod_impuestos TINYINT(1) NOT NULL DEFAULT 0,
    PRIMARY KEY (cco_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE ventaConf (
    vco_id INT NOT NULL AUTO_INCREMENT,
    decimales INT NOT NULL DEFAULT 2,
    venta_granel TINYINT(1) NOT NULL DEFAULT 0,
    PRIMARY KEY (vco_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE proveedor (
    pro_id INT NOT NULL AUTO_INCREMENT,
    nombre VARCHAR(150),
    rfc VARCHAR(13),
    PRIMARY KEY (pro_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE pedido (
    ped_id INT NOT NULL AUTO_INCREMENT,
    fecha DATETIME,
    status INT NOT NULL DEFAULT 1,
    pro_id INT,
    PRIMARY KEY (ped_id),
    FOREIGN KEY (pro_id) REFERENCES proveedor (pro_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE detallePed (
    dpe_id INT NOT NULL AUTO_INCREMENT,
    cantidad DECIMAL(14,4),
    precio_compra DECIMAL(14,4),
    ped_id INT,
    art_id INT,
    PRIMARY KEY (dpe_id),
    FOREIGN KEY (ped_id) REFERENCES pedido (ped_id),
    FOREIGN KEY (art_id) REFERENCES articulo (art_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE caja (
    caj_id INT NOT NULL AUTO_INCREMENT,
    nombre VARCHAR(100),
    saldo DECIMAL(14,4),
    PRIMARY KEY (caj_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE compra (
    com_id INT NOT NULL AUTO_INCREMENT,
    folio VARCHAR(15),
    fecha DATETIME,
    total DECIMAL(14,4),
    subtotal DECIMAL(14,4),
    tipo_cambio DECIMAL(14,4),
    decimales INT NOT NULL DEFAULT 2,
    status INT NOT NULL DEFAULT 1,
    pro_id INT,
    caj_id INT,
    PRIMARY KEY (com_id),
    FOREIGN KEY (pro_id) REFERENCES proveedor (pro_id),
    FOREIGN KEY (caj_id) REFERENCES caja (caj_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE lote (
    lot_id INT NOT NULL AUTO_INCREMENT,
    num_lote VARCHAR(50),
    fecha_fab DATE,
    fecha_cad DATE,
    exis_inicial DECIMAL(14,4),
    exis_actual DECIMAL(14,4),
    status INT NOT NULL DEFAULT 1,
    art_id INT,
    com_id INT,
    PRIMARY KEY (lot_id),
    FOREIGN KEY (art_id) REFERENCES articulo (art_id),
    FOREIGN KEY (com_id) REFERENCES compra (com_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE detalleC (
    com_id INT NOT NULL,
    art_id INT NOT NULL,
    clave VARCHAR(50),
    descripcion VARCHAR(200),
    cantidad DECIMAL(14,4),
    factor DECIMAL(14,4),
    unidad VARCHAR(50),
    precio_sin DECIMAL(14,4),
    precio_con DECIMAL(14,4),
    importe_sin DECIMAL(14,4),
    importe_con DECIMAL(14,4),
    receta TINYINT(1) NOT NULL DEFAULT 0,
    orden INT NOT NULL DEFAULT 0,
    inventario INT NOT NULL DEFAULT 1,
    status INT NOT NULL DEFAULT 1,
    PRIMARY KEY (com_id, art_id),
    FOREIGN KEY (com_id) REFERENCES compra (com_id),
    FOREIGN KEY (art_id) REFERENCES articulo (art_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE compraImp (
    com_id INT NOT NULL,
    imp_id INT NOT NULL,
    total DECIMAL(14,4),
    PRIMARY KEY (com_id, imp_id),
    FOREIGN KEY (com_id) REFERENCES compra (com_id),
    FOREIGN KEY (imp_id) REFERENCES impuesto (imp_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE tipoPago (
    tpa_id INT NOT NULL AUTO_INCREMENT,
    nombre VARCHAR(50),
    PRIMARY KEY (tpa_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE compraTipoPago (
    com_id INT NOT NULL,
    tpa_id INT NOT NULL,
    total DECIMAL(14,4),
    PRIMARY KEY (com_id, tpa_id),
    FOREIGN KEY (com_id) REFERENCES compra (com_id),
    FOREIGN KEY (tpa_id) REFERENCES tipoPago (tpa_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE creditoProveedor (
    crp_id INT NOT NULL AUTO_INCREMENT,
    total DECIMAL(14,4),
    saldo DECIMAL(14,4),
    fecha DATETIME,
    pro_id INT,
    com_id INT,
    PRIMARY KEY (crp_id),
    FOREIGN KEY (pro_id) REFERENCES proveedor (pro_id),
    FOREIGN KEY (com_id) REFERENCES compra (com_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- fecha no la inserta JPA (insertable = false): toma la hora del servidor.
CREATE TABLE movimiento (
    mov_id INT NOT NULL AUTO_INCREMENT,
    monto DECIMAL(14,4),
    referencia VARCHAR(100),
    tipo INT NOT NULL DEFAULT 1,
    status INT NOT NULL DEFAULT 1,
    fecha DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    tpa_id INT,
    com_id INT,
    caj_id INT,
    PRIMARY KEY (mov_id),
    FOREIGN KEY (tpa_id) REFERENCES tipoPago (tpa_id),
    FOREIGN KEY (com_id) REFERENCES compra (com_id),
    FOREIGN KEY (caj_id) REFERENCES caja (caj_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE proveedorArticulo (
    pro_id INT NOT NULL,
    art_id INT NOT NULL,
    clave VARCHAR(50),
    precio_compra DECIMAL(14,4),
    fecha DATETIME,
    PRIMARY KEY (pro_id, art_id),
    FOREIGN KEY (pro_id) REFERENCES proveedor (pro_id),
    FOREIGN KEY (art_id) REFERENCES articulo (art_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE historial (
    his_id INT NOT NULL AUTO_INCREMENT,
    tipo INT NOT NULL DEFAULT 0,
    tabla VARCHAR(50),
    registro INT,
    fecha DATETIME DEFAULT CURRENT_TIMESTAMP,
    usuario VARCHAR(50),
    PRIMARY KEY (his_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Registros que el codigo lee por id
INSERT INTO compraConf (cco_id, decimales, mod_impuestos) VALUES (1, 2, 1);
INSERT INTO ventaConf (vco_id, decimales, venta_granel) VALUES (1, 2, 0);
INSERT INTO unidad (uni_id, nombre) VALUES (1, 'PIEZA'), (2, 'CAJA');
INSERT INTO departamento (dep_id, nombre, restringido) VALUES (1, 'General', 0);
INSERT INTO categoria (cat_id, nombre, dep_id) VALUES (1, 'General', 1);
INSERT INTO caja (caj_id, nombre, saldo) VALUES (1, 'Caja 1', 10000);
INSERT INTO tipoPago (tpa_id, nombre) VALUES (1, 'Efectivo'), (2, 'Transferencia'), (3, 'Crédito');
INSERT INTO impuesto (imp_id, nombre, impuesto, tras, activo) VALUES
    (1, 'IVA', 16, 1, 1),
    (2, 'IEPS', 8, 1, 1),
    (3, 'ISR', 10, 0, 1),
    (4, 'IVA 0', 0, 1, 0);
