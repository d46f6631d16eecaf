package com.ralvaza.container.staging.executor

import java.sql.DriverManager
import java.util.concurrent.{ConcurrentHashMap, Executors, FutureTask}

import com.ralvaza.connectors.{Connector, Query}
import com.ralvaza.container.staging.helpers.StagingMetaTable
import com.ralvaza.container.staging.jdbc.JDBCHelpers
import org.apache.logging.log4j.LogManager

import scala.collection.JavaConverters._

/**
 * Runs staging jobs on a thread pool, one job at a time for each source and staging table.
 */
class StagingJobExecutor(threads: Int = Runtime.getRuntime.availableProcessors) {

  private val logger = LogManager.getLogger
  private val pool = Executors.newFixedThreadPool(threads)
  private val jobs = new ConcurrentHashMap[(String, String), FutureTask[Unit]]()

  /**
   * A job still pending or running for the same source and table is stopped first.
   */
  def submit(connector: Connector, connectionParameters: Map[String, String], request: Query,
             stagingConnectionString: String, tableName: String): Unit = {
    val key = (connectionParameters("Server"), tableName)
    lazy val task: FutureTask[Unit] = new FutureTask[Unit](() =>
      try stage(connector, connectionParameters, request, stagingConnectionString, tableName)
      finally jobs.remove(key, task))
    Option(jobs.put(key, task)).foreach(_.cancel(true))
    pool.execute(task)
  }

  /**
   * Stops the pending or running job of that source and table, if there is one.
   */
  def cancel(sourceConnectionString: String, tableName: String): Unit =
    Option(jobs.remove((sourceConnectionString, tableName))).foreach(_.cancel(true))

  /**
   * InProgress, the rows read through the connector into a new staging table, then Finished; Failed
   * with the error's message when any step fails. An entry that is no longer Pending or InProgress,
   * as after a cancel, keeps its status.
   */
  private def stage(connector: Connector, connectionParameters: Map[String, String], request: Query,
                    stagingConnectionString: String, tableName: String): Unit = {
    val staging = DriverManager.getConnection(stagingConnectionString)
    try if (StagingMetaTable.setInProgress(staging, tableName)) {
      try {
        val source = connector.openConnection(connectionParameters.asJava)
        try {
          val columns = request.getColumns.asScala
          JDBCHelpers.clearTable(staging, tableName)
          JDBCHelpers.createTable(staging, tableName, columns)
          JDBCHelpers.insertRows(staging, tableName, columns.size, connector.readRows(source, request).asScala)
        } finally connector.closeConnection(source)
        StagingMetaTable.setFinished(staging, tableName)
      } catch {
        case e: Exception =>
          logger.error(s"Staging of $tableName failed: ${e.getMessage}")
          StagingMetaTable.setFailed(staging, tableName, String.valueOf(e.getMessage))
      }
    } finally staging.close()
  }
}
