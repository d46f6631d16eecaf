/*
 * Keeps the status of each staged table in one metadata table of an H2 staging database, moving it
 * through Pending and InProgress to Finished, Failed or Cancelled. Every read and write goes
 * through prepare, which creates the table and binds parameters by position. Status changes are
 * conditional updates: moveStatus only changes a row whose current status is in an allowed set. So
 * a Cancelled entry can't be moved on by a job that ends later. setInProgress reports through the
 * row count whether the job may run.
 */
package com.ralvaza.container.staging.helpers

import java.sql.{Connection, PreparedStatement, ResultSet}

import com.ralvaza.container.staging.management.StagingStatus
import com.ralvaza.container.staging.management.StagingStatus.{Cancelled, Failed, Finished, InProgress, Pending}

/**
 * The metadata table of a staging database: one entry for each staged table. It is created when
 * missing, before each use.
 */
object StagingMetaTable {

  /**
   * status holds a StagingStatus name; the times are epoch milliseconds.
   */
  case class StagingEntry(
                           id: Option[Long],
                           tableName: String,
                           status: String,
                           createdAt: Option[Long],
                           startedAt: Option[Long],
                           finishedAt: Option[Long],
                           errorMessage: Option[String]
                         )

  private val metaTable = "STAGING_META"

  private def ensureMetaTable(connection: Connection): Unit = {
    val statement = connection.createStatement()
    try statement.execute(
      s"CREATE TABLE IF NOT EXISTS $metaTable (ID BIGINT AUTO_INCREMENT PRIMARY KEY, TABLE_NAME VARCHAR NOT NULL UNIQUE, " +
        "STATUS VARCHAR NOT NULL, CREATED_AT BIGINT, STARTED_AT BIGINT, FINISHED_AT BIGINT, ERROR_MESSAGE VARCHAR)")
    finally statement.close()
  }

  private def prepare(connection: Connection, sql: String, parameters: Seq[Any]): PreparedStatement = {
    ensureMetaTable(connection)
    val statement = connection.prepareStatement(sql)
    // JDBC parameters are 1-based, hence i + 1; setObject lets the driver pick the SQL type from
    // each value's class.
    parameters.zipWithIndex.foreach { case (value, i) => statement.setObject(i + 1, value) }
    statement
  }

  private def update(connection: Connection, sql: String, parameters: Any*): Int = {
    val statement = prepare(connection, sql, parameters)
    try statement.executeUpdate() finally statement.close()
  }

  /**
   * where is spliced into the SQL text, so it must be empty or a clause with ? placeholders for
   * the parameters; rows come in ID order.
   */
  private def query(connection: Connection, where: String, parameters: Any*): Seq[Option[StagingEntry]] = {
    val statement = prepare(connection, s"SELECT * FROM $metaTable $where ORDER BY ID", parameters)
    try {
      val rows = statement.executeQuery()
      // The whole ResultSet is read into a List before the statement closes, because closing a
      // statement also closes its ResultSet.
      Iterator.continually(rows).takeWhile(_.next()).map(readEntry).toList
    } finally statement.close()
  }

  /**
   * A row without a table name or status gives None.
   */
  private def readEntry(row: ResultSet): Option[StagingEntry] = {
    // SQL NULL gives None; any other Number is widened to Long.
    def long(column: String): Option[Long] = Option(row.getObject(column)).map(_.asInstanceOf[Number].longValue)
    for {
      tableName <- Option(row.getString("TABLE_NAME"))
      status <- Option(row.getString("STATUS"))
    } yield StagingEntry(long("ID"), tableName, status, long("CREATED_AT"), long("STARTED_AT"), long("FINISHED_AT"),
      Option(row.getString("ERROR_MESSAGE")))
  }

  /**
   * A row that readEntry can't read stays in the result as None; an empty table gives an empty
   * Seq.
   */
  def getStagingEntries(connection: Connection): Seq[Option[StagingEntry]] = query(connection, "")

  /**
   * TABLE_NAME is UNIQUE, so at most one row matches; an unreadable row also gives None.
   */
  def getStagingEntry(connection: Connection, tableName: String): Option[StagingEntry] =
    query(connection, "WHERE TABLE_NAME = ?", tableName).flatten.headOption

  def removeMetaEntryForTable(connection: Connection, tableName: String): Unit =
    update(connection, s"DELETE FROM $metaTable WHERE TABLE_NAME = ?", tableName)

  /**
   * A table has one entry: staging it again sets its entry back to Pending and keeps its id.
   */
  def setPending(connection: Connection, tableName: String): Unit =
    // MERGE with KEY (TABLE_NAME) updates the existing row or inserts one. CREATED_AT gets the
    // current time, and the start, finish and error columns are reset to NULL.
    update(connection, s"MERGE INTO $metaTable (TABLE_NAME, STATUS, CREATED_AT, STARTED_AT, FINISHED_AT, ERROR_MESSAGE) " +
      "KEY (TABLE_NAME) VALUES (?, ?, ?, NULL, NULL, NULL)", tableName, Pending.name, System.currentTimeMillis)

  /**
   * False when the entry is no longer Pending, as after a cancel: the job then does nothing.
   */
  def setInProgress(connection: Connection, tableName: String): Boolean =
    // Only a Pending row moves, so exactly one changed row means the job may run; zero means the
    // entry is missing or already moved.
    moveStatus(connection, tableName, Seq(Pending), InProgress, "STARTED_AT = ?", System.currentTimeMillis) == 1

  def setFinished(connection: Connection, tableName: String): Unit =
    moveStatus(connection, tableName, Seq(InProgress), Finished, "FINISHED_AT = ?", System.currentTimeMillis)

  def setFailed(connection: Connection, tableName: String, errorMessage: String): Unit =
    moveStatus(connection, tableName, Seq(InProgress), Failed, "FINISHED_AT = ?, ERROR_MESSAGE = ?", System.currentTimeMillis, errorMessage)

  def setCancelled(connection: Connection, tableName: String): Unit =
    moveStatus(connection, tableName, Seq(Pending, InProgress), Cancelled, "FINISHED_AT = ?", System.currentTimeMillis)

  /**
   * Returns the number of rows changed, 0 when the status is not in from. Values bind in
   * placeholder order: new status, assignment values, table name, then each allowed old status.
   * For example, setFailed binds (Failed, now, message, table, InProgress) for SET STATUS = ?,
   * FINISHED_AT = ?, ERROR_MESSAGE = ? WHERE TABLE_NAME = ? AND STATUS IN (?).
   */
  private def moveStatus(connection: Connection, tableName: String, from: Seq[StagingStatus], to: StagingStatus,
                         assignments: String, values: Any*): Int =
    update(connection,
      s"UPDATE $metaTable SET STATUS = ?, $assignments WHERE TABLE_NAME = ? AND STATUS IN (${from.map(_ => "?").mkString(", ")})",
      Seq(to.name) ++ values ++ Seq(tableName) ++ from.map(_.name): _*)
}
