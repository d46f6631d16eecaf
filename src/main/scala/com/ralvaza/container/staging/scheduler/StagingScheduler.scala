package com.ralvaza.container.staging.scheduler

import java.time.Duration
import java.util.concurrent.{ConcurrentHashMap, Executors, ScheduledFuture, TimeUnit}

import org.apache.logging.log4j.LogManager

import scala.util.control.NonFatal

/**
 * Re-runs the staging of a table at a fixed period, keyed by source connection string and table.
 */
class StagingScheduler(threads: Int = 1) {

  private val logger = LogManager.getLogger
  private val pool = Executors.newScheduledThreadPool(threads)
  private val schedules = new ConcurrentHashMap[(String, String), ScheduledFuture[_]]()

  /**
   * The first run comes one period from now. A table that is already scheduled is scheduled anew.
   * A run that fails is logged, and the next runs still come.
   */
  def schedule(sourceConnectionString: String, tableName: String, period: Duration)(stage: () => Unit): Unit = {
    val run: Runnable = () =>
      try stage() catch { case NonFatal(e) => logger.error(s"Scheduled staging of $tableName failed: ${e.getMessage}") }
    val future = pool.scheduleAtFixedRate(run, period.toMillis, period.toMillis, TimeUnit.MILLISECONDS)
    Option(schedules.put((sourceConnectionString, tableName), future)).foreach(_.cancel(false))
  }

  /**
   * False when the table was not scheduled.
   */
  def unschedule(sourceConnectionString: String, tableName: String): Boolean =
    Option(schedules.remove((sourceConnectionString, tableName))).exists(_.cancel(false))
}
