/*
 * Tests periodic restaging, where the fixture gives ORDERS a 300 ms period. Once ORDERS is
 * scheduled, its entry's startedAt moves forward, and unscheduling it, by name or by the entry's
 * id, stops that. The tests also check unknown names and ids, and an SQL entry that has no period.
 */
package com.ralvaza.container.staging.management

import com.ralvaza.container.staging.management.StagingStatus.Finished
import org.junit.Assert._
import org.junit.Test

class StagingScheduleTest extends StagingServiceFixture {

  /**
   * Polls for up to five seconds until the entry of ORDERS has started after the given time.
   */
  private def awaitRestagedAfter(startedAt: Long): StagingEntry = {
    // Keeps polling while startedAt is unset or not later than the given time; on timeout it
    // returns the last entry read, so the caller's assertion reports the failure.
    val deadline = System.currentTimeMillis + 5000
    var entry = await(client.getStagingEntry(source, "ORDERS"))
    while (entry.startedAt.forall(_ <= startedAt) && System.currentTimeMillis < deadline) {
      Thread.sleep(50)
      entry = await(client.getStagingEntry(source, "ORDERS"))
    }
    entry
  }

  @Test def scheduledTableIsStagedAgainUntilUnscheduled(): Unit = {
    val staged = stageOrders()
    assertEquals(ScheduleResult.Success, await(client.scheduleStaging(source, "ORDERS")))
    assertTrue(awaitRestagedAfter(staged.startedAt.get).startedAt.get > staged.startedAt.get)
    assertEquals(UnscheduleResult.Success, await(client.unscheduleStaging(source, "ORDERS")))
    Thread.sleep(500) // lets a run that was already starting record its entry
    val last = awaitStatus("ORDERS", Finished)
    // One second spans more than three periods, so an unchanged startedAt shows that no further
    // run began.
    Thread.sleep(1000)
    assertEquals(last.startedAt, await(client.getStagingEntry(source, "ORDERS")).startedAt)
    // Once unscheduled, the name is no longer known to the scheduler.
    assertEquals(UnscheduleResult.TableNotFound, await(client.unscheduleStaging(source, "ORDERS")))
  }

  @Test def scheduleByIdActsOnTheEntrysTable(): Unit = {
    val staged = stageOrders()
    assertEquals(ScheduleResult.Success, await(client.scheduleStagingById(source, staged.id)))
    assertTrue(awaitRestagedAfter(staged.startedAt.get).startedAt.get > staged.startedAt.get)
    assertEquals(UnscheduleResult.Success, await(client.unscheduleStagingById(source, staged.id)))
    // Unscheduling by id also removed the schedule that is looked up by name.
    assertEquals(UnscheduleResult.TableNotFound, await(client.unscheduleStaging(source, "ORDERS")))
  }

  @Test def unknownTableOrIdAndTableWithoutPeriod(): Unit = {
    // Nothing is staged yet, so neither the name nor id 1 is known.
    assertEquals(ScheduleResult.TableNotFound, await(client.scheduleStaging(source, "ORDERS")))
    assertEquals(ScheduleResult.TableNotFound, await(client.scheduleStagingById(source, 1L)))
    assertEquals(UnscheduleResult.TableNotFound, await(client.unscheduleStagingById(source, 1L)))
    await(client.triggerStagingForSql(source, "SELECT ID FROM ORDERS"))
    val sqlEntry = await(client.getStagingEntries(source)).head
    // The SQL entry exists but has no configured period, so scheduling it fails instead of
    // reporting it unknown.
    assertEquals(ScheduleResult.Failure, await(client.scheduleStaging(source, sqlEntry.tableName)))
  }
}
