package com.ralvaza.container.launcher

import java.io.File
import java.util.ServiceLoader

import com.ralvaza.connectors.Connector
import com.ralvaza.container.staging.executor.StagingJobExecutor
import com.ralvaza.container.staging.management.StagingManagement
import com.ralvaza.container.staging.scheduler.StagingScheduler
import com.ralvaza.io.Effect
import com.ralvaza.shared.configuration.ConnectorDescriptor
import com.twitter.util.Await

/**
 * Starts the staging management service for a connector: the connector descriptor's file and the
 * address to serve on ("host:port") are its two arguments. It serves until the process is stopped.
 */
object Launcher {

  def main(args: Array[String]): Unit = args match {
    case Array(descriptorFile, address) =>
      val descriptor = Effect.unsafeRun(ConnectorDescriptor.readDescriptionJson(new File(descriptorFile)))
      val management = new StagingManagement
      management.init(address, () => ServiceLoader.load(classOf[Connector]).iterator.next, descriptor,
        new StagingJobExecutor, new StagingScheduler)
      management.server match {
        case Some(server) =>
          sys.addShutdownHook(management.stop().foreach(Await.ready(_)))
          Await.ready(server)
        case None => sys.exit(1)
      }
    case _ =>
      System.err.println("usage: Launcher <connector descriptor file> <host:port>")
      sys.exit(2)
  }
}
