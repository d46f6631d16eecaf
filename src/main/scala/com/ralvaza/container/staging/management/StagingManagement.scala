/*
 * Serves a StagingManagementServiceImpl, built from the connector factory, descriptor, job
 * executor and scheduler, over a Finagle Thrift server on the given address, and keeps the
 * listening server so stop can close it.
 */
package com.ralvaza.container.staging.management

import com.ralvaza.connectors.Connector
import com.ralvaza.shared.configuration.ConnectorDescriptor
import com.ralvaza.container.staging.executor.StagingJobExecutor
import com.ralvaza.container.staging.scheduler.StagingScheduler
import com.twitter.finagle.{ListeningServer, Thrift}
import com.twitter.util.{Future => TwitterFuture}
import org.apache.logging.log4j.LogManager
import scala.util.{Failure, Success, Try}

class StagingManagement {

  val logger = LogManager.getLogger
  /**
   * Stays None if init was never called or the server failed to start, so stop then returns None.
   */
  var server: Option[ListeningServer] = None

  def init(address: String, connectorInstanceMaker: () => Connector, descriptor: ConnectorDescriptor,
    jobExecutor: StagingJobExecutor, scheduler: StagingScheduler): Unit = {

    logger.info(s"Starting staging management on $address")
    val serviceInstance = new StagingManagementServiceImpl(connectorInstanceMaker, descriptor, jobExecutor, scheduler)

    Try(Thrift.server.serveIface(address, serviceInstance)) match {
      case Success(s) => server = Some(s)
      // A startup failure is only logged, not rethrown, and leaves server unchanged.
      case Failure(e) => logger.error(s"Couldn't start staging management service: ${e.getMessage}")
    }
  }

  /**
   * Returns the close future without awaiting it, so callers must wait on it themselves.
   */
  def stop(): Option[TwitterFuture[Unit]] = server.map(_.close())

}
