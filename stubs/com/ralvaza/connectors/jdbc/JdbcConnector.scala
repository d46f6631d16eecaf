/*
 * Stand-in for a connector built on the connector SDK: one working connector over JDBC. Its
 * "Server" parameter is the JDBC URL of the source database.
 */
package com.ralvaza.connectors.jdbc

import java.sql.{Connection, DriverManager, ResultSetMetaData}
import java.util

import com.ralvaza.connectors.{Column, Connector, Query, TableSchema}

class JdbcConnector extends Connector {

  def openConnection(parameters: util.Map[String, String]): AnyRef =
    DriverManager.getConnection(parameters.get("Server"))

  /**
   * The schema is read from the statement's metadata, so a table that does not exist, or SQL that
   * does not compile, fails here. Nothing is cached, so refresh changes nothing.
   */
  def getTableSchema(connection: AnyRef, schemaName: String, tableName: String, customSql: String, refresh: Boolean): TableSchema = {
    val sql = if (customSql.nonEmpty) customSql else s"SELECT * FROM ${qualifiedName(schemaName, tableName)}"
    val statement = jdbc(connection).prepareStatement(sql)
    try new TableSchema(columnsOf(statement.getMetaData))
    finally statement.close()
  }

  /**
   * Rows are fetched as the iterator is read; the statement closes after the last one.
   */
  def readRows(connection: AnyRef, query: Query): util.Iterator[Array[AnyRef]] = {
    val statement = jdbc(connection).prepareStatement(selectFor(query))
    query.getRowLimit.ifPresent(limit => statement.setMaxRows(limit))
    val rows = statement.executeQuery()
    val width = rows.getMetaData.getColumnCount
    new util.Iterator[Array[AnyRef]] {
      private var hasRow = rows.next()
      if (!hasRow) statement.close()

      def hasNext: Boolean = hasRow

      def next(): Array[AnyRef] = {
        if (!hasRow) throw new util.NoSuchElementException
        val row = Array.tabulate[AnyRef](width)(i => rows.getObject(i + 1))
        hasRow = rows.next()
        if (!hasRow) statement.close()
        row
      }
    }
  }

  def closeConnection(connection: AnyRef): Unit = jdbc(connection).close()

  private def jdbc(connection: AnyRef): Connection = connection.asInstanceOf[Connection]

  private def selectFor(query: Query): String =
    if (query.getCustomSql.isPresent) query.getCustomSql.get
    else {
      val columns = (0 until query.getColumns.size).map(i => quote(query.getColumns.get(i).getName)).mkString(", ")
      val where = if (query.getFilter.isPresent) s" WHERE ${query.getFilter.get}" else ""
      s"SELECT $columns FROM ${qualifiedName(query.getSchemaName, query.getTableName)}$where"
    }

  private def qualifiedName(schemaName: String, tableName: String): String =
    if (schemaName.isEmpty) quote(tableName) else s"${quote(schemaName)}.${quote(tableName)}"

  private def quote(identifier: String): String = "\"" + identifier.replace("\"", "\"\"") + "\""

  private def columnsOf(metaData: ResultSetMetaData): util.List[Column] = {
    val columns = new util.ArrayList[Column]()
    (1 to metaData.getColumnCount).foreach { i =>
      columns.add(new Column(metaData.getColumnLabel(i), metaData.getColumnType(i), metaData.getPrecision(i), metaData.getScale(i)))
    }
    columns
  }
}
