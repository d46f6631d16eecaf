/*
 * Stand-in for the connector SDK (com.ralvaza.connectors): the maker's own separate library, which
 * connectors implement and no registry serves. It holds only the members that the container calls.
 */
package com.ralvaza.connectors

import java.util
import java.util.Optional

/**
 * A column by name, java.sql.Types code, precision and scale.
 */
class Column(name: String, sqlType: Int, precision: Int, scale: Int) {
  def getName: String = name
  def getSqlType: Int = sqlType
  def getPrecision: Int = precision
  def getScale: Int = scale
}

class TableSchema(columns: util.List[Column]) {
  def getColumns: util.List[Column] = columns
}

/**
 * What to read: the columns of tableName in schemaName, with an optional filter condition, or the
 * rows of customSql when it is present; at most rowLimit rows when that is present.
 */
class Query(
  schemaName: String,
  tableName: String,
  columns: util.List[Column],
  filter: Optional[String],
  customSql: Optional[String],
  rowLimit: Optional[Integer]
) {
  def getSchemaName: String = schemaName
  def getTableName: String = tableName
  def getColumns: util.List[Column] = columns
  def getFilter: Optional[String] = filter
  def getCustomSql: Optional[String] = customSql
  def getRowLimit: Optional[Integer] = rowLimit
}
