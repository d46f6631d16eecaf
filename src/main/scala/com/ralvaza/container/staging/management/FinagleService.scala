package com.ralvaza.container.staging.management

import com.twitter.finagle.Thrift
import com.twitter.finagle.stats.{NullStatsReceiver, StatsReceiver}
import org.apache.thrift.protocol.TProtocolFactory

/**
 * protocolFactory has no default here. It must match the one the clients use. The buffer limit
 * defaults to Finagle's Thrift setting.
 */
class FinagleService(
  iface: StagingManagementService.BaseServiceIface,
  protocolFactory: TProtocolFactory,
  stats: StatsReceiver = NullStatsReceiver,
  maxThriftBufferSize: Int = Thrift.param.maxThriftBufferSize,
  serviceName: String = "StagingManagementService"
)
