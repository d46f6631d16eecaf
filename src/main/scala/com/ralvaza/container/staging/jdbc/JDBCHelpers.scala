/*
 * Builds a staging table in H2 from a connector's column list and fills it in batches. Every
 * identifier is quoted, so table and column names are used exactly as given. The executor calls
 * clearTable, createTable and insertRows in that order on one connection.
 */
package com.ralvaza.container.staging.jdbc

import java.sql.{Connection, JDBCType}

import com.ralvaza.connectors.Column

object JDBCHelpers {

  /**
   * Wraps the name in double quotes and doubles any inner ones, so my"col becomes "my""col".
   */
  private def quote(identifier: String): String = "\"" + identifier.replace("\"", "\"\"") + "\""

  /**
   * Drops the staging table if it exists.
   */
  def clearTable(connection: Connection, tableName: String): Unit = execute(connection, s"DROP TABLE IF EXISTS ${quote(tableName)}")

  def createTable(connection: Connection, tableName: String, columns: Seq[Column]): Unit =
    execute(connection, s"CREATE TABLE ${quote(tableName)} (${columns.map(c => s"${quote(c.getName)} ${columnType(c)}").mkString(", ")})")

  /**
   * Inserts the rows in batches; a thread interrupted meanwhile stops with an InterruptedException.
   */
  def insertRows(connection: Connection, tableName: String, width: Int, rows: Iterator[Array[AnyRef]], batchSize: Int = 1000): Unit = {
    // There is one placeholder per column, so each row must hold exactly width values.
    val statement = connection.prepareStatement(s"INSERT INTO ${quote(tableName)} VALUES (${Seq.fill(width)("?").mkString(", ")})")
    try rows.grouped(batchSize).foreach { batch =>
      // The interrupt is checked once per batch, so a stopped job may still write up to batchSize
      // more rows. Thread.interrupted also clears the flag.
      if (Thread.interrupted()) throw new InterruptedException(s"Staging of $tableName was stopped")
      batch.foreach { row =>
        row.zipWithIndex.foreach { case (value, i) => statement.setObject(i + 1, value) }
        statement.addBatch()
      }
      statement.executeBatch()
    } finally statement.close()
  }

  /**
   * The H2 type that holds the column's values: character types as VARCHAR with no length, decimals
   * with their precision and scale.
   */
  private def columnType(column: Column): String = JDBCType.valueOf(column.getSqlType) match {
    // A decimal whose precision is not above 0 falls through to the last case and keeps its plain
    // JDBC name.
    case JDBCType.DECIMAL | JDBCType.NUMERIC if column.getPrecision > 0 => s"DECIMAL(${column.getPrecision}, ${column.getScale})"
    case JDBCType.CHAR | JDBCType.VARCHAR | JDBCType.LONGVARCHAR | JDBCType.NCHAR | JDBCType.NVARCHAR | JDBCType.LONGNVARCHAR => "VARCHAR"
    case JDBCType.BINARY | JDBCType.VARBINARY | JDBCType.LONGVARBINARY => "VARBINARY"
    case JDBCType.TIME_WITH_TIMEZONE => "TIME WITH TIME ZONE"
    case JDBCType.TIMESTAMP_WITH_TIMEZONE => "TIMESTAMP WITH TIME ZONE"
    // Every other type uses its JDBC name, such as INTEGER; a type code JDBCType doesn't know
    // throws in valueOf before the match.
    case other => other.getName
  }

  private def execute(connection: Connection, sql: String): Unit = {
    val statement = connection.createStatement()
    try statement.execute(sql) finally statement.close()
  }
}
