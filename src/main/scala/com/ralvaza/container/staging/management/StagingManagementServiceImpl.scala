package com.ralvaza.container.staging.management

import java.sql.DriverManager
import java.time.Duration

import com.ralvaza.connectors.{Connector, Query}
import com.ralvaza.container.helpers.Helpers.Converters.toOptional
import com.ralvaza.shared.configuration.ConnectorDescriptor
import com.ralvaza.container.staging.Staging.{cancelStagingForTable, getStagingConnectionString, stagingRequest}
import com.ralvaza.container.staging.executor.StagingJobExecutor
import com.ralvaza.container.staging.helpers.StagingMetaTable
import com.ralvaza.container.staging.helpers.StagingMetaTable.removeMetaEntryForTable
import com.ralvaza.container.staging.jdbc.JDBCHelpers._
import com.ralvaza.container.staging.management.StagingStatus.{InProgress, Pending}
import com.ralvaza.container.staging.scheduler.StagingScheduler
import com.twitter.util.Future

import scala.collection.JavaConversions._
import scala.util.{Failure, Success, Try}

/**
  * Provides APIs for staging management
  * @param connectorInstanceMaker - function to create an instance of the connector
  * @param descriptor - Connector Descriptor
  */

class StagingManagementServiceImpl(connectorInstanceMaker: () => Connector
                                   , descriptor: ConnectorDescriptor
                                   , jobExecutor: StagingJobExecutor
                                   , scheduler: StagingScheduler) extends StagingManagementService[Future] {

  /**
    * Get all staging entries (all staging metadata).
    *
    * @param sourceConnectionString connection string provided by the connector before staging
    * @return list of staging entries
    */
  override def getStagingEntries(sourceConnectionString: String): Future[Seq[StagingEntry]] = Future {
    // The Future body is evaluated when the method is called. An exception thrown here becomes a
    // failed Future rather than propagating to the caller.
    Try {
      // Get connection to the staging database.
      val stagingConnectionString = getStagingConnectionString(descriptor.provider, sourceConnectionString)
      val connection = DriverManager.getConnection(stagingConnectionString)
      // Get staging entries.
      try StagingMetaTable.getStagingEntries(connection).flatten.map(ConvertParameters(_))
      // Close connection.
      finally connection.close()
    } match {
      case Success(x) => x
      // Only the message of the original exception is kept. Its type, cause and stack trace are
      // not carried into StagingManagementServiceException.
      case Failure(e) => throw new StagingManagementServiceException(e.getMessage)
    }
  }

  /**
    * Get staging entry for specified table.
    *
    * @param sourceConnectionString  connection string provided by the connector before staging
    * @param tableName               specified table name
    * @return staging entry
    */
  override def getStagingEntry(sourceConnectionString: String, tableName: String): Future[StagingEntry] = Future {
    Try {
      // Get connection to the staging database.
      val connectionString = getStagingConnectionString(descriptor.provider, sourceConnectionString)
      val connection = DriverManager.getConnection(connectionString)
      // Get staging entry for specified table.
      try StagingMetaTable.getStagingEntry(connection, tableName)
      // Close connection
      finally connection.close()
    } match {
      case Success(Some(entry)) => ConvertParameters(entry)
      // An absent entry is thrown as EntryNotFoundException. This is outside the Try, so it is not
      // rewrapped, which lets callers tell "missing" apart from a service failure.
      case Success(None) => throw new EntryNotFoundException(s"No entry for table $tableName")
      case Failure(e) => throw new StagingManagementServiceException(e.getMessage)
    }
  }
  /**
    * Clear staging data for a particular table (the table itself and the metadata entry)
    *
    * @param sourceConnectionString - connection string provided by the connector before staging
    * @param tableName - table name
    * @return ClearResult enum object indicating the result of the operation
    */
  override def clearStagingData(sourceConnectionString: String, tableName: String): Future[ClearStagingResult] = Future {
    Try {
      // Staging metadata lives in the staging database, which is derived from the provider and the
      // source string. It is not the source database itself.
      val connectionString = getStagingConnectionString(descriptor.provider, sourceConnectionString)
      // Open new connection.
      val connection = DriverManager.getConnection(connectionString)
      // Get staging entry for specified table.
      try StagingMetaTable.getStagingEntry(connection, tableName) match {
        // Checking status for existing entry.
        case Some(entry) => ConvertParameters(entry.status) match {
          // If pending or in progress, staging is still running and nothing is cleared
          case Pending | InProgress => ClearStagingResult.StagingInProgress
          // Otherwise we can do clean-up
          case _ => {
            // Drop table if exists.
            clearTable(connection, tableName)
            // Remove the staging entry for this table.
            removeMetaEntryForTable(connection, tableName)
            // Success.
            ClearStagingResult.Success
          }
        }
        // No staging entry for specified table.
        case None => ClearStagingResult.TableNotFound
      } finally connection.close()
    } match {
      case Success(x) => x
      case Failure(e) => throw StagingManagementServiceException(e.getMessage)
    }
  }
  /**
    * Clear staging data for a particular table (the table itself and the metadata entry)
    *
    * @param sourceConnectionString - connection string provided by the connector before staging
    * @param id - staging entry id
    * @return ClearResult enum object indicating the result of the operation
    */
  override def clearStagingDataById(sourceConnectionString: String, id: Long): Future[ClearStagingResult] = Future {
    Try {
      val connectionString = getStagingConnectionString(descriptor.provider, sourceConnectionString)
      // Open new connection.
      val connection = DriverManager.getConnection(connectionString)
      try {
        // Get current staging entry for the specified table (if it exists)
        val matches = StagingMetaTable.getStagingEntries(connection).flatten.filter(_.id.contains(id))
        // Only exactly one entry with this id counts as found. Zero matches or duplicate ids both
        // give TableNotFound. As in clearStagingData, a Pending or InProgress entry is not cleared.
        if(matches.length == 1) ConvertParameters(matches.head.status) match {
          // If pending or in progress, staging is still running and nothing is cleared
          case Pending | InProgress => ClearStagingResult.StagingInProgress
          case _ =>
            // Drop the table if it exists
            clearTable(connection, matches.headOption.map(_.tableName).getOrElse(""))
            // Remove the metadata entry
            removeMetaEntryForTable(connection, matches.headOption.map(_.tableName).getOrElse(""))
            ClearStagingResult.Success
        } else {
          // table does not exist
          ClearStagingResult.TableNotFound
        }
      } finally connection.close()
    } match {
      case Success(x) => x
      case Failure(e) => throw StagingManagementServiceException(e.getMessage)
    }
  }

  /**
    * Clear all staging data (delete all staging tables and their metadata entries)
    *
    * @param sourceConnectionString - connection string provided by the connector before staging
    * @return ClearResult enum object indicating the result of the operation
    */
  override def clearAllStagingData(sourceConnectionString: String): Future[ClearStagingResult] = Future {
    Try {
      val connectionString = getStagingConnectionString(descriptor.provider, sourceConnectionString)
      val connection = DriverManager.getConnection(connectionString)
      try {
        // Get all existing staging entries.
        val entries = StagingMetaTable.getStagingEntries(connection).flatten.map(ConvertParameters(_))
        // This check runs over every entry before anything is touched. If even one entry is Pending
        // or InProgress, nothing is cleared at all. If there are no entries, the result is Success.
        if (entries.exists(entry => entry.status == Pending || entry.status == InProgress))
        // If there is a table in progress then we cannot delete data.
          ClearStagingResult.StagingInProgress
        else {
          // Clear all staging tables and meta entries.
          entries.foreach(e => {
            // The staging table is dropped before its metadata entry is removed. If the drop throws,
            // the entry survives and the table can still be found for a later retry.
            clearTable(connection, e.tableName)
            removeMetaEntryForTable(connection, e.tableName)
          })
          // Success.
          ClearStagingResult.Success
        }
      } finally connection.close()
    } match {
      case Success(r) => r
      case Failure(e) => throw StagingManagementServiceException(e.getMessage)
    }
  }

  /**
    * Enqueue the specified table to be staged
    *
    * @param connectionString - connection string provided by the connector
    * @param tableName - table name
    * @return TriggerResult enum object indicating the result of the operation
    */
  override def triggerStagingForTable(connectionString: String, tableName: String): Future[TriggerStagingResult] = Future {
    Try {
      val connector = connectorInstanceMaker()
      // The whole connection string goes in under the "Server" key. The same map is reused for the
      // staging request, so both connections are built from the same parameters.
      val connectionParameters: Map[String, String] = Map("Server" -> connectionString)
      val connection = connector.openConnection(connectionParameters)
      // Get schema.
      Try{connector.getTableSchema(connection, "", tableName, "", false)} match {
        // The metadata connection is closed on both branches before staging is requested. The
        // staging call gets its own new connector from connectorInstanceMaker rather than reusing
        // this one.
        case Success(schema) =>
          // Close the metadata connection
          connector.closeConnection(connection)
          // Create a request
          val request = new Query("", tableName, schema.getColumns, toOptional(None), toOptional(None), toOptional(None))
          // Enqueue request for staging.
          stagingRequest(connectorInstanceMaker(), connectionParameters, request, descriptor, scheduler, jobExecutor)
          TriggerStagingResult.Success
        case Failure(_) =>
          // Close the metadata connection
          connector.closeConnection(connection)
          TriggerStagingResult.TableNotFound
      }
    } match {
      case Success(result) => result
      case Failure(e) => throw StagingManagementServiceException(e.getMessage)
    }
  }

  /**
    * Enqueue the results of the specified SQL to be staged
    *
    * @param connectionString - connection string provided by the connector
    * @param customSql - sql provided by the connector
    * @return TriggerResult enum object indicating the result of the operation
    */
  override def triggerStagingForSql(connectionString: String, customSql: String): Future[TriggerStagingResult] = Future {
    Try {
      val connector = connectorInstanceMaker()
      val connectionParameters: Map[String, String] = Map("Server" -> connectionString)
      val connection = connector.openConnection(connectionParameters)
      // Get schema.
      Try{connector.getTableSchema(connection, "", "", customSql, false)} match {
        case Success(schema) =>
          // Close the metadata connection
          connector.closeConnection(connection)
          // Create request.
          val request = new Query("", "", schema.getColumns, toOptional(None), toOptional(Some(customSql)), toOptional(None))
          // Enqueue request for staging.
          stagingRequest(connectorInstanceMaker(), connectionParameters, request, descriptor, scheduler, jobExecutor)
          TriggerStagingResult.Success
        // A bad or failing SQL is reported as TableNotFound, since the result enum has no
        // SQL-specific value.
        case Failure(_) =>
          // Close the metadata connection
          connector.closeConnection(connection)
          TriggerStagingResult.TableNotFound
      }
    } match {
      case Success(result) => result
      case Failure(e) => throw StagingManagementServiceException(e.getMessage)
    }
  }

  /**
    * Cancel staging for a particular table.
    *
    * @param sourceConnectionString - connection string provided by the connector before staging
    * @param tableName - table name
    * @return CancelResult enum object indicating the result of the operation
    */
  override def cancelStaging(sourceConnectionString: String, tableName: String): Future[CancelStagingResult] = Future {
    Try {
      val connectionString = getStagingConnectionString(descriptor.provider, sourceConnectionString)
      // Open connection.
      val connection = DriverManager.getConnection(connectionString)
      // Check if staging entry exists for specified table.
      try StagingMetaTable.getStagingEntry(connection, tableName) match {
        // Checking status for existing entry.
        case Some(entry) => ConvertParameters(entry.status) match {
          // If the table is in the queue or in progress, then we can cancel the staging request
          case Pending | InProgress => {
            // This call receives the source connection string, not the staging one, along with the
            // open staging connection.
            cancelStagingForTable(connection, sourceConnectionString, tableName, jobExecutor)
            CancelStagingResult.Success
          }
          // If the table is not in the queue or in progress, then we cannot process the request
          case _ => CancelStagingResult.TableIsNotStaging
        }
        // The table is not in the metadata table.
        case None => CancelStagingResult.TableNotFound
      } finally connection.close()
    } match {
      case Success(result) => result
      case Failure(e) => throw StagingManagementServiceException(e.getMessage)
    }
  }

  /**
    * Cancel staging for a particular table.
    *
    * @param sourceConnectionString - connection string provided by the connector before staging
    * @param id - table id
    * @return CancelResult enum object indicating the result of the operation
    */
  override def cancelStagingById(sourceConnectionString: String, id: Long): Future[CancelStagingResult] = Future {
    Try {
      val connectionString = getStagingConnectionString(descriptor.provider, sourceConnectionString)
      // Open connection.
      val connection = DriverManager.getConnection(connectionString)
      try {
        // Check if staging entry exists for specified table.
        val matches = StagingMetaTable.getStagingEntries(connection).flatten.filter(_.id.contains(id))
        // A duplicate id is treated the same as no match and reported as TableNotFound.
        if(matches.length == 1) {
          // Because the length is exactly 1 here, headOption is always Some and the None branch
          // cannot be reached.
          matches.headOption match {
            // Checking status for existing entry.
            case Some(entry) => ConvertParameters(entry.status) match {
              // If the table is in the queue or in progress, then we can cancel the staging request
              case Pending | InProgress => {
                cancelStagingForTable(connection, sourceConnectionString, entry.tableName, jobExecutor)
                CancelStagingResult.Success
              }
              // If the table is not in the queue or in progress, then we cannot process the request
              case _ => CancelStagingResult.TableIsNotStaging
            }
            // This won't happen
            case None => CancelStagingResult.TableNotFound
          }
        } else {
          // The table is not in the metadata table.
          CancelStagingResult.TableNotFound
        }
      } finally connection.close()
    } match {
      case Success(result) => result
      case Failure(e) => throw StagingManagementServiceException(e.getMessage)
    }
  }
  /**
    * Schedule a staging task
    *
    * @param connectionString connection string provided by the connector
    * @param id               staging entry id
    * @return ScheduleResult enum object indicating the result of the operation
    */
  override def scheduleStagingById(connectionString: String, id: Long): Future[ScheduleResult] = Future {
    Try {
      findStagingTable(connectionString, _.id.contains(id)).map(schedule(connectionString, _)).getOrElse(ScheduleResult.TableNotFound)
    } match {
      case Success(result) => result
      case Failure(e) => throw StagingManagementServiceException(e.getMessage)
    }
  }

  /**
    * Unschedule a staging task.
    *
    * @param connectionString connection string provided by the connector
    * @param id               staging entry id
    * @return UnscheduleResult enum object indicating the result of the operation
    */
  override def unscheduleStagingById(connectionString: String, id: Long): Future[UnscheduleResult] = Future {
    Try {
      findStagingTable(connectionString, _.id.contains(id)).map(unschedule(connectionString, _)).getOrElse(UnscheduleResult.TableNotFound)
    } match {
      case Success(result) => result
      case Failure(e) => throw StagingManagementServiceException(e.getMessage)
    }
  }

  /**
    * Unschedule a staging task.
    *
    * @param connectionString connection string provided by the connector
    * @param tableName        table name
    * @return UnscheduleResult enum object indicating the result of the operation
    */
  override def unscheduleStaging(connectionString: String, tableName: String): Future[UnscheduleResult] = Future {
    Try {
      unschedule(connectionString, tableName)
    } match {
      case Success(result) => result
      case Failure(e) => throw StagingManagementServiceException(e.getMessage)
    }
  }

  /**
    * Schedule a staging task
    *
    * @param connectionString connection string provided by the connector
    * @param tableName        table name
    * @return ScheduleResult enum object indicating the result of the operation
    */
  override def scheduleStaging(connectionString: String, tableName: String): Future[ScheduleResult] = Future {
    Try {
      findStagingTable(connectionString, _.tableName == tableName).map(schedule(connectionString, _)).getOrElse(ScheduleResult.TableNotFound)
    } match {
      case Success(result) => result
      case Failure(e) => throw StagingManagementServiceException(e.getMessage)
    }
  }

  /**
    * The table of the only staging entry that matches; None when no entry or more than one does.
    */
  private def findStagingTable(sourceConnectionString: String, matches: StagingMetaTable.StagingEntry => Boolean): Option[String] = {
    val connection = DriverManager.getConnection(getStagingConnectionString(descriptor.provider, sourceConnectionString))
    val found = try StagingMetaTable.getStagingEntries(connection).flatten.filter(matches) finally connection.close()
    if (found.length == 1) found.headOption.map(_.tableName) else None
  }

  /**
    * Re-stages the table each period, as triggerStagingForTable stages it. The period is the
    * table's expirationPeriod in the descriptor's staging configuration, else the configuration's
    * own; with neither, Failure.
    */
  private def schedule(connectionString: String, tableName: String): ScheduleResult = {
    val period = descriptor.staging.flatMap { staging =>
      staging.tables.find(_.tableName == tableName).flatMap(_.expirationPeriod).orElse(staging.expirationPeriod)
    }
    period.map(Duration.parse) match {
      case Some(every) =>
        scheduler.schedule(connectionString, tableName, every)(() => triggerStagingForTable(connectionString, tableName))
        ScheduleResult.Success
      case None => ScheduleResult.Failure
    }
  }

  private def unschedule(connectionString: String, tableName: String): UnscheduleResult =
    if (scheduler.unschedule(connectionString, tableName)) UnscheduleResult.Success else UnscheduleResult.TableNotFound
}
