/*
 * Exercises the staging management service over its Thrift client against the fixture's source
 * database. It covers staging a table or SQL, listing and finding entries, cancelling and
 * clearing. Each test calls the client and waits through stageOrders or awaitStatus until an entry
 * reaches a status. It then checks the staged data through stagedRows or stagingTables, which read
 * the staging database directly. The fixture's executor runs one job at a time, and SLOW's pauses
 * keep it busy long enough for the cancel and clear tests to act while it runs.
 */
package com.ralvaza.container.staging.management

import java.math.BigDecimal

import com.ralvaza.container.staging.management.StagingStatus.{Cancelled, Finished, InProgress, Pending}
import com.twitter.io.Buf
import org.junit.Assert._
import org.junit.Test

class StagingManagementTest extends StagingServiceFixture {

  /**
   * The three rows the fixture inserts into ORDERS, in ID order as stagedRows sorts them; the
   * prices keep scale 2 because BigDecimal.equals compares scale, so 1.5 would not match 1.50.
   */
  private val ordersRows = List(
    List(1, "pen", new BigDecimal("1.50")),
    List(2, "ink", new BigDecimal("12.25")),
    List(3, "pad", new BigDecimal("3.00")))

  @Test def triggerStagingForTableStagesTheSourceRows(): Unit = {
    val entry = stageOrders()
    assertEquals(Finished, entry.status)
    // Both times are Options, and get fails the test if a finished entry lacks either.
    assertTrue(entry.startedAt.get <= entry.finishedAt.get)
    assertEquals(ordersRows, stagedRows("ORDERS"))
    assertEquals(TriggerStagingResult.TableNotFound, await(client.triggerStagingForTable(source, "MISSING")))
  }

  @Test def stagingATableAgainKeepsItsEntryAndReplacesItsRows(): Unit = {
    val first = stageOrders()
    // Removing row 2 shows that the second run replaces the staged rows instead of adding to them.
    execute(sourceConnection, "DELETE FROM ORDERS WHERE ID = 2")
    val second = stageOrders()
    assertEquals(first.id, second.id)
    assertEquals(List(ordersRows(0), ordersRows(2)), stagedRows("ORDERS"))
  }

  @Test def triggerStagingForSqlStagesTheRowsOfTheSql(): Unit = {
    // For IDs 2 and 3 the SQL yields ("ink", 20) and ("pad", 30); stagedRows sorts by the first
    // column, ITEM.
    assertEquals(TriggerStagingResult.Success, await(client.triggerStagingForSql(source, "SELECT ITEM, ID * 10 AS TENS FROM ORDERS WHERE ID > 1")))
    // The service makes up the SQL entry's table name, so the test reads it from the listing.
    val entry = await(client.getStagingEntries(source)).head
    assertEquals(Finished, awaitStatus(entry.tableName, Finished).status)
    assertEquals(List(List("ink", 20), List("pad", 30)), stagedRows(entry.tableName))
    // SQL naming an unknown table is reported as TableNotFound, the same result as a missing
    // table.
    assertEquals(TriggerStagingResult.TableNotFound, await(client.triggerStagingForSql(source, "SELECT NOTHING FROM NOWHERE")))
  }

  @Test def entriesAreListedAndFoundByTable(): Unit = {
    stageOrders()
    await(client.triggerStagingForSql(source, "SELECT ID FROM ORDERS"))
    val entries = await(client.getStagingEntries(source))
    assertEquals(2, entries.size)
    assertEquals(entries.head, await(client.getStagingEntry(source, "ORDERS")))
    // Entries come back in the order staged: ORDERS first, then the SQL entry whose generated name
    // starts with SQL_.
    assertTrue(entries(1).tableName.startsWith("SQL_"))
    // liftToTry keeps the failed lookup from throwing inside await, so the exception's type can be
    // checked.
    val missing = await(client.getStagingEntry(source, "MISSING").liftToTry).throwable
    assertTrue(missing.isInstanceOf[EntryNotFoundException])
  }

  /**
   * With one executor thread, SLOW's paused reads hold it, so ORDERS waits as Pending; the test
   * cancels one job by id and the other by name.
   */
  @Test def cancelStopsRunningAndPendingJobsForGood(): Unit = {
    await(client.triggerStagingForTable(source, "SLOW"))
    assertEquals(InProgress, awaitStatus("SLOW", InProgress).status)
    await(client.triggerStagingForTable(source, "ORDERS"))
    val pending = await(client.getStagingEntry(source, "ORDERS"))
    assertEquals(Pending, pending.status)
    assertEquals(CancelStagingResult.Success, await(client.cancelStagingById(source, pending.id)))
    assertEquals(CancelStagingResult.Success, await(client.cancelStaging(source, "SLOW")))
    // Gives the cancelled jobs time to settle before their statuses are read.
    Thread.sleep(500)
    assertEquals(Cancelled, await(client.getStagingEntry(source, "ORDERS")).status)
    assertEquals(Cancelled, await(client.getStagingEntry(source, "SLOW")).status)
  }

  @Test def cancelOfAFinishedOrUnknownTable(): Unit = {
    val entry = stageOrders()
    assertEquals(CancelStagingResult.TableIsNotStaging, await(client.cancelStaging(source, "ORDERS")))
    assertEquals(CancelStagingResult.TableIsNotStaging, await(client.cancelStagingById(source, entry.id)))
    assertEquals(CancelStagingResult.TableNotFound, await(client.cancelStaging(source, "MISSING")))
    // Only one entry exists, so entry.id + 1 names no entry.
    assertEquals(CancelStagingResult.TableNotFound, await(client.cancelStagingById(source, entry.id + 1)))
  }

  @Test def clearRemovesTheStagingTableAndItsEntry(): Unit = {
    stageOrders()
    assertEquals(ClearStagingResult.Success, await(client.clearStagingData(source, "ORDERS")))
    assertEquals(Nil, stagingTables)
    assertEquals(Nil, await(client.getStagingEntries(source)))
    val entry = stageOrders()
    assertEquals(ClearStagingResult.Success, await(client.clearStagingDataById(source, entry.id)))
    assertEquals(Nil, stagingTables)
    stageOrders()
    await(client.triggerStagingForSql(source, "SELECT ID FROM ORDERS"))
    // Waits for the SQL entry, listed last, so that both staging tables exist before they are
    // counted.
    awaitStatus(await(client.getStagingEntries(source)).last.tableName, Finished)
    assertEquals(2, stagingTables.size)
    assertEquals(ClearStagingResult.Success, await(client.clearAllStagingData(source)))
    assertEquals(Nil, stagingTables)
    assertEquals(Nil, await(client.getStagingEntries(source)))
  }

  @Test def clearWhileStagingOrOfAnUnknownTable(): Unit = {
    stageOrders()
    await(client.triggerStagingForTable(source, "SLOW"))
    assertEquals(ClearStagingResult.StagingInProgress, await(client.clearStagingData(source, "SLOW")))
    assertEquals(ClearStagingResult.StagingInProgress, await(client.clearStagingDataById(source, await(client.getStagingEntry(source, "SLOW")).id)))
    assertEquals(ClearStagingResult.StagingInProgress, await(client.clearAllStagingData(source)))
    // The refused clearAll leaves the finished ORDERS table in place.
    assertEquals(List("ORDERS"), stagingTables.filter(_ == "ORDERS"))
    assertEquals(ClearStagingResult.TableNotFound, await(client.clearStagingData(source, "MISSING")))
    assertEquals(ClearStagingResult.TableNotFound, await(client.clearStagingDataById(source, 999L)))
    await(client.cancelStaging(source, "SLOW"))
  }

  @Test def serviceExceptionFieldBlobHoldsItsInfoAlone(): Unit = {
    // The blob for field 1 is exactly the byte 4 followed by the message's UTF-8 bytes, with
    // nothing else around them.
    assertEquals(Buf.ByteArray(4.toByte).concat(Buf.Utf8("boom")), StagingManagementServiceException("boom").getFieldBlob(1).get.content)
  }
}
