/*
 * Runs Launcher.main on a daemon thread against an in-memory H2 source. Through a Thrift client,
 * it checks that a triggered staging of one table ends Finished.
 */
package com.ralvaza.container.launcher

import java.net.ServerSocket
import java.nio.file.Files
import java.sql.DriverManager
import java.util.UUID

import com.ralvaza.container.staging.Staging
import com.ralvaza.container.staging.management.{FinagleClient, StagingStatus, TriggerStagingResult}
import com.twitter.finagle.Thrift
import com.twitter.util.{Await, Duration}
import org.junit.Assert._
import org.junit.Test

class LauncherTest {

  @Test def mainServesTheStagingManagementService(): Unit = {
    // Staging databases go to a fresh temporary folder, so no entries from earlier runs show up.
    System.setProperty(Staging.stagingFolderSetting, Files.createTempDirectory("staging").toString)
    // DB_CLOSE_DELAY=-1 keeps the in-memory source alive between connections, so the connector
    // sees the ITEMS table.
    val source = s"jdbc:h2:mem:launcher_${UUID.randomUUID()};DB_CLOSE_DELAY=-1"
    val sourceConnection = DriverManager.getConnection(source)
    sourceConnection.createStatement().execute("CREATE TABLE ITEMS AS SELECT X AS ID FROM SYSTEM_RANGE(1, 5)")
    // Port 0 picks a free port; the socket is closed so the launcher can bind that port.
    val socket = new ServerSocket(0)
    val port = socket.getLocalPort
    socket.close()
    val main = new Thread(() => Launcher.main(Array("stubs/jdbc-connector.json", s"127.0.0.1:$port")))
    main.setDaemon(true)
    main.start()

    val client = new FinagleClient(Thrift.client.newService(s"127.0.0.1:$port"))
    val deadline = System.currentTimeMillis + 10000
    def entries = Await.result(client.getStagingEntries(source).liftToTry, Duration.fromSeconds(5))
    // Retries until the server answers, since main starts on its own thread; the one 10 second
    // deadline covers both waits.
    while (entries.isThrow && System.currentTimeMillis < deadline) Thread.sleep(100)
    assertEquals(Nil, entries.get)
    assertEquals(TriggerStagingResult.Success, Await.result(client.triggerStagingForTable(source, "ITEMS")))
    while (entries.get.map(_.status) != Seq(StagingStatus.Finished) && System.currentTimeMillis < deadline) Thread.sleep(100)
    assertEquals(Seq(("ITEMS", StagingStatus.Finished)), entries.get.map(e => (e.tableName, e.status)))
    Await.result(client.asClosable.close())
    sourceConnection.close()
  }
}
