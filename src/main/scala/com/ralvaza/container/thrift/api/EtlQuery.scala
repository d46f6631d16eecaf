/*
 * Plain data for a query: its SQL, its table and its typed columns.
 */
package com.ralvaza.container.thrift.api

case class ColumnSchema(columnName: String, dbType: String)

case class EtlQuery(sqlExpression: String, table: String, columns: Seq[ColumnSchema])
