package com.ralvaza.container.staging

import java.io.File
import java.sql.{Connection, DriverManager}
import java.util.UUID

import com.ralvaza.connectors.{Connector, Query}
import com.ralvaza.container.staging.executor.StagingJobExecutor
import com.ralvaza.container.staging.helpers.StagingMetaTable
import com.ralvaza.container.staging.scheduler.StagingScheduler
import com.ralvaza.io.Effect
import com.ralvaza.shared.configuration.{ConnectorDescriptor, ContainerConfiguration}

object Staging {
  /**
   * The setting that names the folder of the staging databases, read as an environment variable
   * or a system property.
   */
  val stagingFolderSetting: String = "STAGING_FOLDER"

  private def stagingFolder: String =
    Effect.unsafeRun(ContainerConfiguration.safeReadFromEnv(stagingFolderSetting))
      .getOrElse(new File(System.getProperty("java.io.tmpdir"), "ralvaza-staging").getPath)

  /**
   * One embedded H2 file database for each provider and source: its name is the provider's
   * followed by a name derived from the source connection string.
   */
  def getStagingConnectionString(provider: String, sourceConnectionString: String): String = {
    val source = UUID.nameUUIDFromBytes(sourceConnectionString.getBytes("UTF-8"))
    val database = new File(stagingFolder, s"${provider.replaceAll("[^A-Za-z0-9_-]", "_")}_$source")
    s"jdbc:h2:file:${database.getAbsolutePath}"
  }

  /**
   * The staging table of a query: its table, or for custom SQL a name derived from the SQL text.
   */
  private def stagingTableName(request: Query): String =
    if (request.getCustomSql.isPresent)
      "SQL_" + UUID.nameUUIDFromBytes(request.getCustomSql.get.getBytes("UTF-8")).toString.replace("-", "").toUpperCase
    else request.getTableName

  /**
   * Records the table's entry as Pending and hands the job to the executor, keyed by the source
   * connection string and the staging table.
   */
  def stagingRequest(connector: Connector, connectionParameters: Map[String, String], request: Query,
                     descriptor: ConnectorDescriptor, scheduler: StagingScheduler, jobExecutor: StagingJobExecutor): Unit = {
    val sourceConnectionString = connectionParameters("Server")
    val stagingConnectionString = getStagingConnectionString(descriptor.provider, sourceConnectionString)
    val tableName = stagingTableName(request)
    val connection = DriverManager.getConnection(stagingConnectionString)
    try StagingMetaTable.setPending(connection, tableName)
    finally connection.close()
    jobExecutor.submit(connector, connectionParameters, request, stagingConnectionString, tableName)
  }

  /**
   * The entry becomes Cancelled before the job is stopped, so the job's own end can't overwrite it.
   */
  def cancelStagingForTable(connection: Connection, sourceConnectionString: String, tableName: String,
                            jobExecutor: StagingJobExecutor): Unit = {
    StagingMetaTable.setCancelled(connection, tableName)
    jobExecutor.cancel(sourceConnectionString, tableName)
  }
}
