package com.ralvaza.container.staging.management

import com.twitter.finagle.Service
import com.twitter.finagle.service.ResponseClassifier.Default
import com.twitter.finagle.service.{ReqRep, ResponseClass}
import com.twitter.finagle.stats.{NullStatsReceiver, StatsReceiver}
import com.twitter.finagle.thrift.Protocols
import com.twitter.scrooge.{ Request => SRequest, Response => SResponse }
import org.apache.thrift.protocol.TProtocolFactory

/**
 * The defaults are the binary protocol, a stats receiver that drops all metrics, and Finagle's
 * default response classifier. The server must use the same protocol factory.
 */
class FinagleClient(
  service: Service[SRequest[_], SResponse[_]],
  protocolFactory: TProtocolFactory = Protocols.binaryFactory(),
  serviceName: String = "StagingManagementService",
  stats: StatsReceiver = NullStatsReceiver,
  responseClassifier: PartialFunction[ReqRep, ResponseClass] = Default
)
