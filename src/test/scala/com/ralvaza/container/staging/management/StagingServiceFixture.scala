/*
 * Brings up the staging management service for each test and takes it down afterwards.
 * Construction picks the staging folder and opens the source database. start fills the source and
 * starts the server and its client, and stop closes the client, the service and the source
 * connection in that order. The helpers call the client, and stagedRows and stagingTables reach
 * the staging data through Staging's connection string for the same provider and source as the
 * service.
 */
package com.ralvaza.container.staging.management

import java.net.InetSocketAddress
import java.nio.file.Files
import java.sql.{Connection, DriverManager}
import java.util.{ServiceLoader, UUID}

import com.ralvaza.connectors.Connector
import com.ralvaza.container.staging.Staging
import com.ralvaza.container.staging.executor.StagingJobExecutor
import com.ralvaza.container.staging.scheduler.StagingScheduler
import com.ralvaza.shared.configuration.ConnectorDescriptor
import com.ralvaza.shared.configuration.StagingConfig.{StagingConfiguration, StagingTableConfig}
import com.twitter.finagle.Thrift
import com.twitter.util.{Await, Future}
import org.junit.Assert.assertEquals
import org.junit.{After, Before}

/**
 * Serves the staging management service on a loopback port, with one staging job at a time, over
 * a fresh source database: ORDERS with three rows, and SLOW, whose rows take seconds to read.
 */
trait StagingServiceFixture {
  // Set at construction, before start calls init, so each test instance stages into its own new
  // temporary folder.
  System.setProperty(Staging.stagingFolderSetting, Files.createTempDirectory("staging").toString)

  /**
   * ORDERS is staged again every 300 milliseconds once scheduled; no other table has a period.
   */
  val descriptor: ConnectorDescriptor = ConnectorDescriptor("jdbc", "JDBC", "1.0", "Database", false,
    staging = Some(StagingConfiguration(List(StagingTableConfig("ORDERS", None, Some("PT0.3S"))))))

  /**
   * A random name gives each test its own in-memory database, and DB_CLOSE_DELAY=-1 keeps it alive
   * when connections to it close; the same URL names the source in every client call.
   */
  val source = s"jdbc:h2:mem:source_${UUID.randomUUID()};DB_CLOSE_DELAY=-1"
  val management = new StagingManagement
  var client: FinagleClient = _
  val sourceConnection = DriverManager.getConnection(source)

  @Before def start(): Unit = {
    // PAUSE maps to Thread.sleep, and SLOW's WHERE clause calls PAUSE(3000). Since sleep returns
    // nothing, the condition holds, so the two rows come back only after the pauses.
    execute(sourceConnection,
      "CREATE TABLE ORDERS (ID INT PRIMARY KEY, ITEM VARCHAR(20), PRICE DECIMAL(8, 2))",
      "INSERT INTO ORDERS VALUES (1, 'pen', 1.50), (2, 'ink', 12.25), (3, 'pad', 3.00)",
      "CREATE ALIAS PAUSE FOR 'java.lang.Thread.sleep(long)'",
      "CREATE VIEW SLOW AS SELECT X FROM SYSTEM_RANGE(1, 2) WHERE PAUSE(3000) IS NULL")
    // Port 0 lets the system choose a free port; connectors come from the first Connector that
    // ServiceLoader finds, and the executor gets one thread.
    management.init("127.0.0.1:0", () => ServiceLoader.load(classOf[Connector]).iterator.next, descriptor,
      new StagingJobExecutor(1), new StagingScheduler)
    // Reads back the chosen port so the client can reach it; get fails if init did not start a
    // server.
    val port = management.server.get.boundAddress.asInstanceOf[InetSocketAddress].getPort
    client = new FinagleClient(Thrift.client.newService(s"127.0.0.1:$port"))
  }

  @After def stop(): Unit = {
    Await.result(client.asClosable.close())
    // stop may return a future to wait on, and it is awaited when present.
    management.stop().foreach(Await.result(_))
    sourceConnection.close()
  }

  def execute(connection: Connection, statements: String*): Unit = {
    val statement = connection.createStatement()
    // Runs the statements in order on one statement object and closes it even if one of them
    // fails.
    try statements.foreach(statement.execute) finally statement.close()
  }

  def await[A](future: Future[A]): A = Await.result(future)

  /**
   * Polls the entry of the table for up to ten seconds until its status is the one given.
   */
  def awaitStatus(tableName: String, status: StagingStatus): StagingEntry = {
    val deadline = System.currentTimeMillis + 10000
    var entry = await(client.getStagingEntry(source, tableName))
    // On timeout this returns the last entry read, so assertions report the status actually
    // reached.
    while (entry.status != status && System.currentTimeMillis < deadline) {
      Thread.sleep(50)
      entry = await(client.getStagingEntry(source, tableName))
    }
    entry
  }

  def stageOrders(): StagingEntry = {
    assertEquals(TriggerStagingResult.Success, await(client.triggerStagingForTable(source, "ORDERS")))
    awaitStatus("ORDERS", StagingStatus.Finished)
  }

  /**
   * The rows of a staging table, each as its values in column order.
   */
  def stagedRows(tableName: String): List[List[AnyRef]] = {
    val staging = DriverManager.getConnection(Staging.getStagingConnectionString(descriptor.provider, source))
    try {
      // ORDER BY 1 sorts on the first column, so comparisons do not depend on storage order.
      val rows = staging.createStatement().executeQuery("SELECT * FROM \"" + tableName + "\" ORDER BY 1")
      val width = rows.getMetaData.getColumnCount
      // takeWhile(_.next()) advances the cursor once per row, and each row becomes the values of
      // columns 1 to width.
      Iterator.continually(rows).takeWhile(_.next()).map(r => (1 to width).map(r.getObject).toList).toList
    } finally staging.close()
  }

  def stagingTables: List[String] = {
    val staging = DriverManager.getConnection(Staging.getStagingConnectionString(descriptor.provider, source))
    try {
      val rows = staging.getMetaData.getTables(null, "PUBLIC", "%", Array("TABLE"))
      // Leaves out STAGING_META and sorts the names, so only staged tables are compared.
      Iterator.continually(rows).takeWhile(_.next()).map(_.getString("TABLE_NAME")).filter(_ != "STAGING_META").toList.sorted
    } finally staging.close()
  }
}
