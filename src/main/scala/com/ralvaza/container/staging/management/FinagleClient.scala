package com.ralvaza.container.staging.management

import com.twitter.finagle.service.ResponseClassifier.Default
import com.twitter.finagle.service.{ReqRep, ResponseClass}
import com.twitter.finagle.stats.{NullStatsReceiver, StatsReceiver}
import com.twitter.finagle.thrift.Protocols
import org.apache.thrift.protocol.TProtocolFactory

@javax.annotation.Generated(value = Array("com.twitter.scrooge.Compiler"))
class FinagleClient(
    val service: com.twitter.finagle.Service[com.twitter.finagle.thrift.ThriftClientRequest, Array[Byte]],
    val clientParam: com.twitter.finagle.thrift.RichClientParam)
  extends StagingManagementService[com.twitter.util.Future] {
  import StagingManagementService._

  protected def serviceName: String = clientParam.serviceName
  private def stats: com.twitter.finagle.stats.StatsReceiver = clientParam.clientStats
  private def responseClassifier: com.twitter.finagle.service.ResponseClassifier = clientParam.responseClassifier

  /**
   * The defaults are the binary protocol, a stats receiver that drops all metrics, and Finagle's
   * default response classifier. The server must use the same protocol factory.
   */
  def this(
    service: com.twitter.finagle.Service[com.twitter.finagle.thrift.ThriftClientRequest, Array[Byte]],
    protocolFactory: TProtocolFactory = Protocols.binaryFactory(),
    serviceName: String = "StagingManagementService",
    stats: StatsReceiver = NullStatsReceiver,
    responseClassifier: PartialFunction[ReqRep, ResponseClass] = Default
  ) = this(
      service,
      com.twitter.finagle.thrift.RichClientParam(
        protocolFactory,
        serviceName = serviceName,
        clientStats = stats,
        responseClassifier = responseClassifier
      )
    )

  def this(
    service: com.twitter.finagle.Service[com.twitter.finagle.thrift.ThriftClientRequest, Array[Byte]],
    protocolFactory: org.apache.thrift.protocol.TProtocolFactory,
    serviceName: String,
    stats: com.twitter.finagle.stats.StatsReceiver
  ) = this(
      service,
      protocolFactory,
      serviceName,
      stats,
      com.twitter.finagle.service.ResponseClassifier.Default
    )

  protected def encodeRequest(name: String, args: com.twitter.scrooge.ThriftStruct): com.twitter.finagle.thrift.ThriftClientRequest = {
    val memoryBuffer = tlReusableBuffer.get()
    try {
      val oprot = protocolFactory.getProtocol(memoryBuffer)

      oprot.writeMessageBegin(new org.apache.thrift.protocol.TMessage(name, org.apache.thrift.protocol.TMessageType.CALL, 0))
      args.write(oprot)
      oprot.writeMessageEnd()

      oprot.getTransport().flush()
      val bytes = java.util.Arrays.copyOfRange(memoryBuffer.getArray(), 0, memoryBuffer.length())
      new com.twitter.finagle.thrift.ThriftClientRequest(bytes, false)
    } finally {
      tlReusableBuffer.reset()
    }
  }

  protected def decodeResponse[T <: com.twitter.scrooge.ThriftStruct](resBytes: Array[Byte], codec: com.twitter.scrooge.ThriftStructCodec[T]): T = {
    val iprot = protocolFactory.getProtocol(new org.apache.thrift.transport.TMemoryInputTransport(resBytes))

    val msg = iprot.readMessageBegin()
    try {
      if (msg.`type` == org.apache.thrift.protocol.TMessageType.EXCEPTION) {
        val exception = org.apache.thrift.TApplicationException.readFrom(iprot) match {
          case sourced: com.twitter.finagle.SourcedException =>
            if (this.serviceName != "") {
              sourced.serviceName = this.serviceName
            }
            sourced
          case e => e
        }
        throw exception
      } else {
        codec.decode(iprot)
      }
    } finally {
      iprot.readMessageEnd()
    }
  }

  protected def missingResult(name: String) = new org.apache.thrift.TApplicationException(org.apache.thrift.TApplicationException.MISSING_RESULT, name + " failed: unknown result")

  override def asClosable: com.twitter.util.Closable = service

  private def protocolFactory: org.apache.thrift.protocol.TProtocolFactory = clientParam.restrictedProtocolFactory

  private def maxReusableBufferSize: Int = clientParam.maxThriftBufferSize

  private val tlReusableBuffer = com.twitter.scrooge.TReusableBuffer(maxThriftBufferSize = maxReusableBufferSize)

  private[this] val scopedStats = if (serviceName != "") stats.scope(serviceName) else stats

  private object __stats_clearAllStagingData {
    val RequestsCounter = scopedStats.scope("ClearAllStagingData").counter("requests")
    val SuccessCounter = scopedStats.scope("ClearAllStagingData").counter("success")
    val FailuresCounter = scopedStats.scope("ClearAllStagingData").counter("failures")
    val FailuresScope = scopedStats.scope("ClearAllStagingData").scope("failures")
  }
  private object __stats_clearStagingDataById {
    val RequestsCounter = scopedStats.scope("ClearStagingDataById").counter("requests")
    val SuccessCounter = scopedStats.scope("ClearStagingDataById").counter("success")
    val FailuresCounter = scopedStats.scope("ClearStagingDataById").counter("failures")
    val FailuresScope = scopedStats.scope("ClearStagingDataById").scope("failures")
  }
  private object __stats_clearStagingData {
    val RequestsCounter = scopedStats.scope("ClearStagingData").counter("requests")
    val SuccessCounter = scopedStats.scope("ClearStagingData").counter("success")
    val FailuresCounter = scopedStats.scope("ClearStagingData").counter("failures")
    val FailuresScope = scopedStats.scope("ClearStagingData").scope("failures")
  }
  private object __stats_cancelStagingById {
    val RequestsCounter = scopedStats.scope("CancelStagingById").counter("requests")
    val SuccessCounter = scopedStats.scope("CancelStagingById").counter("success")
    val FailuresCounter = scopedStats.scope("CancelStagingById").counter("failures")
    val FailuresScope = scopedStats.scope("CancelStagingById").scope("failures")
  }
  private object __stats_cancelStaging {
    val RequestsCounter = scopedStats.scope("CancelStaging").counter("requests")
    val SuccessCounter = scopedStats.scope("CancelStaging").counter("success")
    val FailuresCounter = scopedStats.scope("CancelStaging").counter("failures")
    val FailuresScope = scopedStats.scope("CancelStaging").scope("failures")
  }
  private object __stats_scheduleStagingById {
    val RequestsCounter = scopedStats.scope("ScheduleStagingById").counter("requests")
    val SuccessCounter = scopedStats.scope("ScheduleStagingById").counter("success")
    val FailuresCounter = scopedStats.scope("ScheduleStagingById").counter("failures")
    val FailuresScope = scopedStats.scope("ScheduleStagingById").scope("failures")
  }
  private object __stats_scheduleStaging {
    val RequestsCounter = scopedStats.scope("ScheduleStaging").counter("requests")
    val SuccessCounter = scopedStats.scope("ScheduleStaging").counter("success")
    val FailuresCounter = scopedStats.scope("ScheduleStaging").counter("failures")
    val FailuresScope = scopedStats.scope("ScheduleStaging").scope("failures")
  }
  private object __stats_triggerStagingForTable {
    val RequestsCounter = scopedStats.scope("TriggerStagingForTable").counter("requests")
    val SuccessCounter = scopedStats.scope("TriggerStagingForTable").counter("success")
    val FailuresCounter = scopedStats.scope("TriggerStagingForTable").counter("failures")
    val FailuresScope = scopedStats.scope("TriggerStagingForTable").scope("failures")
  }
  private object __stats_triggerStagingForSql {
    val RequestsCounter = scopedStats.scope("TriggerStagingForSql").counter("requests")
    val SuccessCounter = scopedStats.scope("TriggerStagingForSql").counter("success")
    val FailuresCounter = scopedStats.scope("TriggerStagingForSql").counter("failures")
    val FailuresScope = scopedStats.scope("TriggerStagingForSql").scope("failures")
  }
  private object __stats_unscheduleStagingById {
    val RequestsCounter = scopedStats.scope("UnscheduleStagingById").counter("requests")
    val SuccessCounter = scopedStats.scope("UnscheduleStagingById").counter("success")
    val FailuresCounter = scopedStats.scope("UnscheduleStagingById").counter("failures")
    val FailuresScope = scopedStats.scope("UnscheduleStagingById").scope("failures")
  }
  private object __stats_unscheduleStaging {
    val RequestsCounter = scopedStats.scope("UnscheduleStaging").counter("requests")
    val SuccessCounter = scopedStats.scope("UnscheduleStaging").counter("success")
    val FailuresCounter = scopedStats.scope("UnscheduleStaging").counter("failures")
    val FailuresScope = scopedStats.scope("UnscheduleStaging").scope("failures")
  }
  private object __stats_getStagingEntry {
    val RequestsCounter = scopedStats.scope("GetStagingEntry").counter("requests")
    val SuccessCounter = scopedStats.scope("GetStagingEntry").counter("success")
    val FailuresCounter = scopedStats.scope("GetStagingEntry").counter("failures")
    val FailuresScope = scopedStats.scope("GetStagingEntry").scope("failures")
  }
  private object __stats_getStagingEntries {
    val RequestsCounter = scopedStats.scope("GetStagingEntries").counter("requests")
    val SuccessCounter = scopedStats.scope("GetStagingEntries").counter("success")
    val FailuresCounter = scopedStats.scope("GetStagingEntries").counter("failures")
    val FailuresScope = scopedStats.scope("GetStagingEntries").scope("failures")
  }
  /**
   * Clear all table staging data
   */
  def clearAllStagingData(connectionString: String): com.twitter.util.Future[ClearStagingResult] = {
    __stats_clearAllStagingData.RequestsCounter.incr()
    val inputArgs = ClearAllStagingData.Args(connectionString)
    val serdeCtx = new com.twitter.finagle.thrift.ClientDeserializeCtx[ClearStagingResult](inputArgs, ClearAllStagingDataStagingManagementServiceReplyDeserializer)
    com.twitter.finagle.context.Contexts.local.let(
      com.twitter.finagle.thrift.ClientDeserializeCtx.Key,
      serdeCtx,
      com.twitter.finagle.thrift.Headers.Request.Key,
      com.twitter.finagle.thrift.Headers.Request.newValues
    ) {
      service(encodeRequest("ClearAllStagingData", inputArgs)).flatMap { response =>
        com.twitter.util.Future.const(serdeCtx.deserialize(response))
      }.respond { response =>
        responseClassifier.applyOrElse(
          com.twitter.finagle.service.ReqRep(inputArgs, response),
          com.twitter.finagle.service.ResponseClassifier.Default
        ) match {
          case com.twitter.finagle.service.ResponseClass.Successful(_) =>
            __stats_clearAllStagingData.SuccessCounter.incr()
          case com.twitter.finagle.service.ResponseClass.Failed(_) =>
            __stats_clearAllStagingData.FailuresCounter.incr()
            response match {
              case com.twitter.util.Throw(ex) =>
                __stats_clearAllStagingData.FailuresScope.counter(ex.getClass.getName).incr()
              case _ =>
            }
          case _ =>
        }
      }
    }
  }

  val ClearAllStagingDataStagingManagementServiceReplyDeserializer: Array[Byte] => com.twitter.util.Try[ClearStagingResult] =
    response => {
      val result = decodeResponse(response, ClearAllStagingData.Result)
      val exception = result.firstException()
      if (exception.isDefined)
        com.twitter.util.Throw(setServiceName(exception.get))
      else if (result.successField.isDefined)
        com.twitter.util.Return(result.successField.get)
      else
        com.twitter.util.Throw(missingResult("ClearAllStagingData"))
    }

  /**
   * Clear table staging data by id
   */
  def clearStagingDataById(connectionString: String, id: Long): com.twitter.util.Future[ClearStagingResult] = {
    __stats_clearStagingDataById.RequestsCounter.incr()
    val inputArgs = ClearStagingDataById.Args(connectionString, id)
    val serdeCtx = new com.twitter.finagle.thrift.ClientDeserializeCtx[ClearStagingResult](inputArgs, ClearStagingDataByIdStagingManagementServiceReplyDeserializer)
    com.twitter.finagle.context.Contexts.local.let(
      com.twitter.finagle.thrift.ClientDeserializeCtx.Key,
      serdeCtx,
      com.twitter.finagle.thrift.Headers.Request.Key,
      com.twitter.finagle.thrift.Headers.Request.newValues
    ) {
      service(encodeRequest("ClearStagingDataById", inputArgs)).flatMap { response =>
        com.twitter.util.Future.const(serdeCtx.deserialize(response))
      }.respond { response =>
        responseClassifier.applyOrElse(
          com.twitter.finagle.service.ReqRep(inputArgs, response),
          com.twitter.finagle.service.ResponseClassifier.Default
        ) match {
          case com.twitter.finagle.service.ResponseClass.Successful(_) =>
            __stats_clearStagingDataById.SuccessCounter.incr()
          case com.twitter.finagle.service.ResponseClass.Failed(_) =>
            __stats_clearStagingDataById.FailuresCounter.incr()
            response match {
              case com.twitter.util.Throw(ex) =>
                __stats_clearStagingDataById.FailuresScope.counter(ex.getClass.getName).incr()
              case _ =>
            }
          case _ =>
        }
      }
    }
  }

  val ClearStagingDataByIdStagingManagementServiceReplyDeserializer: Array[Byte] => com.twitter.util.Try[ClearStagingResult] =
    response => {
      val result = decodeResponse(response, ClearStagingDataById.Result)
      val exception = result.firstException()
      if (exception.isDefined)
        com.twitter.util.Throw(setServiceName(exception.get))
      else if (result.successField.isDefined)
        com.twitter.util.Return(result.successField.get)
      else
        com.twitter.util.Throw(missingResult("ClearStagingDataById"))
    }

  /**
   * Clear table staging data
   */
  def clearStagingData(connectionString: String, tableName: String): com.twitter.util.Future[ClearStagingResult] = {
    __stats_clearStagingData.RequestsCounter.incr()
    val inputArgs = ClearStagingData.Args(connectionString, tableName)
    val serdeCtx = new com.twitter.finagle.thrift.ClientDeserializeCtx[ClearStagingResult](inputArgs, ClearStagingDataStagingManagementServiceReplyDeserializer)
    com.twitter.finagle.context.Contexts.local.let(
      com.twitter.finagle.thrift.ClientDeserializeCtx.Key,
      serdeCtx,
      com.twitter.finagle.thrift.Headers.Request.Key,
      com.twitter.finagle.thrift.Headers.Request.newValues
    ) {
      service(encodeRequest("ClearStagingData", inputArgs)).flatMap { response =>
        com.twitter.util.Future.const(serdeCtx.deserialize(response))
      }.respond { response =>
        responseClassifier.applyOrElse(
          com.twitter.finagle.service.ReqRep(inputArgs, response),
          com.twitter.finagle.service.ResponseClassifier.Default
        ) match {
          case com.twitter.finagle.service.ResponseClass.Successful(_) =>
            __stats_clearStagingData.SuccessCounter.incr()
          case com.twitter.finagle.service.ResponseClass.Failed(_) =>
            __stats_clearStagingData.FailuresCounter.incr()
            response match {
              case com.twitter.util.Throw(ex) =>
                __stats_clearStagingData.FailuresScope.counter(ex.getClass.getName).incr()
              case _ =>
            }
          case _ =>
        }
      }
    }
  }

  val ClearStagingDataStagingManagementServiceReplyDeserializer: Array[Byte] => com.twitter.util.Try[ClearStagingResult] =
    response => {
      val result = decodeResponse(response, ClearStagingData.Result)
      val exception = result.firstException()
      if (exception.isDefined)
        com.twitter.util.Throw(setServiceName(exception.get))
      else if (result.successField.isDefined)
        com.twitter.util.Return(result.successField.get)
      else
        com.twitter.util.Throw(missingResult("ClearStagingData"))
    }

  /**
   * Cancel staging by id
   */
  def cancelStagingById(connectionString: String, id: Long): com.twitter.util.Future[CancelStagingResult] = {
    __stats_cancelStagingById.RequestsCounter.incr()
    val inputArgs = CancelStagingById.Args(connectionString, id)
    val serdeCtx = new com.twitter.finagle.thrift.ClientDeserializeCtx[CancelStagingResult](inputArgs, CancelStagingByIdStagingManagementServiceReplyDeserializer)
    com.twitter.finagle.context.Contexts.local.let(
      com.twitter.finagle.thrift.ClientDeserializeCtx.Key,
      serdeCtx,
      com.twitter.finagle.thrift.Headers.Request.Key,
      com.twitter.finagle.thrift.Headers.Request.newValues
    ) {
      service(encodeRequest("CancelStagingById", inputArgs)).flatMap { response =>
        com.twitter.util.Future.const(serdeCtx.deserialize(response))
      }.respond { response =>
        responseClassifier.applyOrElse(
          com.twitter.finagle.service.ReqRep(inputArgs, response),
          com.twitter.finagle.service.ResponseClassifier.Default
        ) match {
          case com.twitter.finagle.service.ResponseClass.Successful(_) =>
            __stats_cancelStagingById.SuccessCounter.incr()
          case com.twitter.finagle.service.ResponseClass.Failed(_) =>
            __stats_cancelStagingById.FailuresCounter.incr()
            response match {
              case com.twitter.util.Throw(ex) =>
                __stats_cancelStagingById.FailuresScope.counter(ex.getClass.getName).incr()
              case _ =>
            }
          case _ =>
        }
      }
    }
  }

  val CancelStagingByIdStagingManagementServiceReplyDeserializer: Array[Byte] => com.twitter.util.Try[CancelStagingResult] =
    response => {
      val result = decodeResponse(response, CancelStagingById.Result)
      val exception = result.firstException()
      if (exception.isDefined)
        com.twitter.util.Throw(setServiceName(exception.get))
      else if (result.successField.isDefined)
        com.twitter.util.Return(result.successField.get)
      else
        com.twitter.util.Throw(missingResult("CancelStagingById"))
    }

  /**
   * Cancel staging for a table
   */
  def cancelStaging(connectionString: String, tableName: String): com.twitter.util.Future[CancelStagingResult] = {
    __stats_cancelStaging.RequestsCounter.incr()
    val inputArgs = CancelStaging.Args(connectionString, tableName)
    val serdeCtx = new com.twitter.finagle.thrift.ClientDeserializeCtx[CancelStagingResult](inputArgs, CancelStagingStagingManagementServiceReplyDeserializer)
    com.twitter.finagle.context.Contexts.local.let(
      com.twitter.finagle.thrift.ClientDeserializeCtx.Key,
      serdeCtx,
      com.twitter.finagle.thrift.Headers.Request.Key,
      com.twitter.finagle.thrift.Headers.Request.newValues
    ) {
      service(encodeRequest("CancelStaging", inputArgs)).flatMap { response =>
        com.twitter.util.Future.const(serdeCtx.deserialize(response))
      }.respond { response =>
        responseClassifier.applyOrElse(
          com.twitter.finagle.service.ReqRep(inputArgs, response),
          com.twitter.finagle.service.ResponseClassifier.Default
        ) match {
          case com.twitter.finagle.service.ResponseClass.Successful(_) =>
            __stats_cancelStaging.SuccessCounter.incr()
          case com.twitter.finagle.service.ResponseClass.Failed(_) =>
            __stats_cancelStaging.FailuresCounter.incr()
            response match {
              case com.twitter.util.Throw(ex) =>
                __stats_cancelStaging.FailuresScope.counter(ex.getClass.getName).incr()
              case _ =>
            }
          case _ =>
        }
      }
    }
  }

  val CancelStagingStagingManagementServiceReplyDeserializer: Array[Byte] => com.twitter.util.Try[CancelStagingResult] =
    response => {
      val result = decodeResponse(response, CancelStaging.Result)
      val exception = result.firstException()
      if (exception.isDefined)
        com.twitter.util.Throw(setServiceName(exception.get))
      else if (result.successField.isDefined)
        com.twitter.util.Return(result.successField.get)
      else
        com.twitter.util.Throw(missingResult("CancelStaging"))
    }

  /**
   * Schedule staging by id
   */
  def scheduleStagingById(connectionString: String, id: Long): com.twitter.util.Future[ScheduleResult] = {
    __stats_scheduleStagingById.RequestsCounter.incr()
    val inputArgs = ScheduleStagingById.Args(connectionString, id)
    val serdeCtx = new com.twitter.finagle.thrift.ClientDeserializeCtx[ScheduleResult](inputArgs, ScheduleStagingByIdStagingManagementServiceReplyDeserializer)
    com.twitter.finagle.context.Contexts.local.let(
      com.twitter.finagle.thrift.ClientDeserializeCtx.Key,
      serdeCtx,
      com.twitter.finagle.thrift.Headers.Request.Key,
      com.twitter.finagle.thrift.Headers.Request.newValues
    ) {
      service(encodeRequest("ScheduleStagingById", inputArgs)).flatMap { response =>
        com.twitter.util.Future.const(serdeCtx.deserialize(response))
      }.respond { response =>
        responseClassifier.applyOrElse(
          com.twitter.finagle.service.ReqRep(inputArgs, response),
          com.twitter.finagle.service.ResponseClassifier.Default
        ) match {
          case com.twitter.finagle.service.ResponseClass.Successful(_) =>
            __stats_scheduleStagingById.SuccessCounter.incr()
          case com.twitter.finagle.service.ResponseClass.Failed(_) =>
            __stats_scheduleStagingById.FailuresCounter.incr()
            response match {
              case com.twitter.util.Throw(ex) =>
                __stats_scheduleStagingById.FailuresScope.counter(ex.getClass.getName).incr()
              case _ =>
            }
          case _ =>
        }
      }
    }
  }

  val ScheduleStagingByIdStagingManagementServiceReplyDeserializer: Array[Byte] => com.twitter.util.Try[ScheduleResult] =
    response => {
      val result = decodeResponse(response, ScheduleStagingById.Result)
      val exception = result.firstException()
      if (exception.isDefined)
        com.twitter.util.Throw(setServiceName(exception.get))
      else if (result.successField.isDefined)
        com.twitter.util.Return(result.successField.get)
      else
        com.twitter.util.Throw(missingResult("ScheduleStagingById"))
    }

  /**
   * Schedule staging for a table
   */
  def scheduleStaging(connectionString: String, tableName: String): com.twitter.util.Future[ScheduleResult] = {
    __stats_scheduleStaging.RequestsCounter.incr()
    val inputArgs = ScheduleStaging.Args(connectionString, tableName)
    val serdeCtx = new com.twitter.finagle.thrift.ClientDeserializeCtx[ScheduleResult](inputArgs, ScheduleStagingStagingManagementServiceReplyDeserializer)
    com.twitter.finagle.context.Contexts.local.let(
      com.twitter.finagle.thrift.ClientDeserializeCtx.Key,
      serdeCtx,
      com.twitter.finagle.thrift.Headers.Request.Key,
      com.twitter.finagle.thrift.Headers.Request.newValues
    ) {
      service(encodeRequest("ScheduleStaging", inputArgs)).flatMap { response =>
        com.twitter.util.Future.const(serdeCtx.deserialize(response))
      }.respond { response =>
        responseClassifier.applyOrElse(
          com.twitter.finagle.service.ReqRep(inputArgs, response),
          com.twitter.finagle.service.ResponseClassifier.Default
        ) match {
          case com.twitter.finagle.service.ResponseClass.Successful(_) =>
            __stats_scheduleStaging.SuccessCounter.incr()
          case com.twitter.finagle.service.ResponseClass.Failed(_) =>
            __stats_scheduleStaging.FailuresCounter.incr()
            response match {
              case com.twitter.util.Throw(ex) =>
                __stats_scheduleStaging.FailuresScope.counter(ex.getClass.getName).incr()
              case _ =>
            }
          case _ =>
        }
      }
    }
  }

  val ScheduleStagingStagingManagementServiceReplyDeserializer: Array[Byte] => com.twitter.util.Try[ScheduleResult] =
    response => {
      val result = decodeResponse(response, ScheduleStaging.Result)
      val exception = result.firstException()
      if (exception.isDefined)
        com.twitter.util.Throw(setServiceName(exception.get))
      else if (result.successField.isDefined)
        com.twitter.util.Return(result.successField.get)
      else
        com.twitter.util.Throw(missingResult("ScheduleStaging"))
    }

  /**
   * Trigger staging using custom SQL
   */
  def triggerStagingForSql(connectionString: String, customSql: String): com.twitter.util.Future[TriggerStagingResult] = {
    __stats_triggerStagingForSql.RequestsCounter.incr()
    val inputArgs = TriggerStagingForSql.Args(connectionString, customSql)
    val serdeCtx = new com.twitter.finagle.thrift.ClientDeserializeCtx[TriggerStagingResult](inputArgs, TriggerStagingForSqlStagingManagementServiceReplyDeserializer)
    com.twitter.finagle.context.Contexts.local.let(
      com.twitter.finagle.thrift.ClientDeserializeCtx.Key,
      serdeCtx,
      com.twitter.finagle.thrift.Headers.Request.Key,
      com.twitter.finagle.thrift.Headers.Request.newValues
    ) {
      service(encodeRequest("TriggerStagingForSql", inputArgs)).flatMap { response =>
        com.twitter.util.Future.const(serdeCtx.deserialize(response))
      }.respond { response =>
        responseClassifier.applyOrElse(
          com.twitter.finagle.service.ReqRep(inputArgs, response),
          com.twitter.finagle.service.ResponseClassifier.Default
        ) match {
          case com.twitter.finagle.service.ResponseClass.Successful(_) =>
            __stats_triggerStagingForSql.SuccessCounter.incr()
          case com.twitter.finagle.service.ResponseClass.Failed(_) =>
            __stats_triggerStagingForSql.FailuresCounter.incr()
            response match {
              case com.twitter.util.Throw(ex) =>
                __stats_triggerStagingForSql.FailuresScope.counter(ex.getClass.getName).incr()
              case _ =>
            }
          case _ =>
        }
      }
    }
  }

  val TriggerStagingForSqlStagingManagementServiceReplyDeserializer: Array[Byte] => com.twitter.util.Try[TriggerStagingResult] =
    response => {
      val result = decodeResponse(response, TriggerStagingForSql.Result)
      val exception = result.firstException()
      if (exception.isDefined)
        com.twitter.util.Throw(setServiceName(exception.get))
      else if (result.successField.isDefined)
        com.twitter.util.Return(result.successField.get)
      else
        com.twitter.util.Throw(missingResult("TriggerStagingForSql"))
    }

  /**
   * Trigger staging for a table
   */
  def triggerStagingForTable(connectionString: String, tableName: String): com.twitter.util.Future[TriggerStagingResult] = {
    __stats_triggerStagingForTable.RequestsCounter.incr()
    val inputArgs = TriggerStagingForTable.Args(connectionString, tableName)
    val serdeCtx = new com.twitter.finagle.thrift.ClientDeserializeCtx[TriggerStagingResult](inputArgs, TriggerStagingForTableStagingManagementServiceReplyDeserializer)
    com.twitter.finagle.context.Contexts.local.let(
      com.twitter.finagle.thrift.ClientDeserializeCtx.Key,
      serdeCtx,
      com.twitter.finagle.thrift.Headers.Request.Key,
      com.twitter.finagle.thrift.Headers.Request.newValues
    ) {
      service(encodeRequest("TriggerStagingForTable", inputArgs)).flatMap { response =>
        com.twitter.util.Future.const(serdeCtx.deserialize(response))
      }.respond { response =>
        responseClassifier.applyOrElse(
          com.twitter.finagle.service.ReqRep(inputArgs, response),
          com.twitter.finagle.service.ResponseClassifier.Default
        ) match {
          case com.twitter.finagle.service.ResponseClass.Successful(_) =>
            __stats_triggerStagingForTable.SuccessCounter.incr()
          case com.twitter.finagle.service.ResponseClass.Failed(_) =>
            __stats_triggerStagingForTable.FailuresCounter.incr()
            response match {
              case com.twitter.util.Throw(ex) =>
                __stats_triggerStagingForTable.FailuresScope.counter(ex.getClass.getName).incr()
              case _ =>
            }
          case _ =>
        }
      }
    }
  }

  val TriggerStagingForTableStagingManagementServiceReplyDeserializer: Array[Byte] => com.twitter.util.Try[TriggerStagingResult] =
    response => {
      val result = decodeResponse(response, TriggerStagingForTable.Result)
      val exception = result.firstException()
      if (exception.isDefined)
        com.twitter.util.Throw(setServiceName(exception.get))
      else if (result.successField.isDefined)
        com.twitter.util.Return(result.successField.get)
      else
        com.twitter.util.Throw(missingResult("TriggerStagingForTable"))
    }

  /**
   * Unschedule staging by id
   */
  def unscheduleStagingById(connectionString: String, id: Long): com.twitter.util.Future[UnscheduleResult] = {
    __stats_unscheduleStagingById.RequestsCounter.incr()
    val inputArgs = UnscheduleStagingById.Args(connectionString, id)
    val serdeCtx = new com.twitter.finagle.thrift.ClientDeserializeCtx[UnscheduleResult](inputArgs, UnscheduleStagingByIdStagingManagementServiceReplyDeserializer)
    com.twitter.finagle.context.Contexts.local.let(
      com.twitter.finagle.thrift.ClientDeserializeCtx.Key,
      serdeCtx,
      com.twitter.finagle.thrift.Headers.Request.Key,
      com.twitter.finagle.thrift.Headers.Request.newValues
    ) {
      service(encodeRequest("UnscheduleStagingById", inputArgs)).flatMap { response =>
        com.twitter.util.Future.const(serdeCtx.deserialize(response))
      }.respond { response =>
        responseClassifier.applyOrElse(
          com.twitter.finagle.service.ReqRep(inputArgs, response),
          com.twitter.finagle.service.ResponseClassifier.Default
        ) match {
          case com.twitter.finagle.service.ResponseClass.Successful(_) =>
            __stats_unscheduleStagingById.SuccessCounter.incr()
          case com.twitter.finagle.service.ResponseClass.Failed(_) =>
            __stats_unscheduleStagingById.FailuresCounter.incr()
            response match {
              case com.twitter.util.Throw(ex) =>
                __stats_unscheduleStagingById.FailuresScope.counter(ex.getClass.getName).incr()
              case _ =>
            }
          case _ =>
        }
      }
    }
  }

  val UnscheduleStagingByIdStagingManagementServiceReplyDeserializer: Array[Byte] => com.twitter.util.Try[UnscheduleResult] =
    response => {
      val result = decodeResponse(response, UnscheduleStagingById.Result)
      val exception = result.firstException()
      if (exception.isDefined)
        com.twitter.util.Throw(setServiceName(exception.get))
      else if (result.successField.isDefined)
        com.twitter.util.Return(result.successField.get)
      else
        com.twitter.util.Throw(missingResult("UnscheduleStagingById"))
    }

  /**
   * Unschedule staging for a table
   */
  def unscheduleStaging(connectionString: String, tableName: String): com.twitter.util.Future[UnscheduleResult] = {
    __stats_unscheduleStaging.RequestsCounter.incr()
    val inputArgs = UnscheduleStaging.Args(connectionString, tableName)
    val serdeCtx = new com.twitter.finagle.thrift.ClientDeserializeCtx[UnscheduleResult](inputArgs, UnscheduleStagingStagingManagementServiceReplyDeserializer)
    com.twitter.finagle.context.Contexts.local.let(
      com.twitter.finagle.thrift.ClientDeserializeCtx.Key,
      serdeCtx,
      com.twitter.finagle.thrift.Headers.Request.Key,
      com.twitter.finagle.thrift.Headers.Request.newValues
    ) {
      service(encodeRequest("UnscheduleStaging", inputArgs)).flatMap { response =>
        com.twitter.util.Future.const(serdeCtx.deserialize(response))
      }.respond { response =>
        responseClassifier.applyOrElse(
          com.twitter.finagle.service.ReqRep(inputArgs, response),
          com.twitter.finagle.service.ResponseClassifier.Default
        ) match {
          case com.twitter.finagle.service.ResponseClass.Successful(_) =>
            __stats_unscheduleStaging.SuccessCounter.incr()
          case com.twitter.finagle.service.ResponseClass.Failed(_) =>
            __stats_unscheduleStaging.FailuresCounter.incr()
            response match {
              case com.twitter.util.Throw(ex) =>
                __stats_unscheduleStaging.FailuresScope.counter(ex.getClass.getName).incr()
              case _ =>
            }
          case _ =>
        }
      }
    }
  }

  val UnscheduleStagingStagingManagementServiceReplyDeserializer: Array[Byte] => com.twitter.util.Try[UnscheduleResult] =
    response => {
      val result = decodeResponse(response, UnscheduleStaging.Result)
      val exception = result.firstException()
      if (exception.isDefined)
        com.twitter.util.Throw(setServiceName(exception.get))
      else if (result.successField.isDefined)
        com.twitter.util.Return(result.successField.get)
      else
        com.twitter.util.Throw(missingResult("UnscheduleStaging"))
    }

  /**
   * Get table staging entry info without actual data
   */
  def getStagingEntry(connectionString: String, tableName: String): com.twitter.util.Future[StagingEntry] = {
    __stats_getStagingEntry.RequestsCounter.incr()
    val inputArgs = GetStagingEntry.Args(connectionString, tableName)
    val serdeCtx = new com.twitter.finagle.thrift.ClientDeserializeCtx[StagingEntry](inputArgs, GetStagingEntryStagingManagementServiceReplyDeserializer)
    com.twitter.finagle.context.Contexts.local.let(
      com.twitter.finagle.thrift.ClientDeserializeCtx.Key,
      serdeCtx,
      com.twitter.finagle.thrift.Headers.Request.Key,
      com.twitter.finagle.thrift.Headers.Request.newValues
    ) {
      service(encodeRequest("GetStagingEntry", inputArgs)).flatMap { response =>
        com.twitter.util.Future.const(serdeCtx.deserialize(response))
      }.respond { response =>
        responseClassifier.applyOrElse(
          com.twitter.finagle.service.ReqRep(inputArgs, response),
          com.twitter.finagle.service.ResponseClassifier.Default
        ) match {
          case com.twitter.finagle.service.ResponseClass.Successful(_) =>
            __stats_getStagingEntry.SuccessCounter.incr()
          case com.twitter.finagle.service.ResponseClass.Failed(_) =>
            __stats_getStagingEntry.FailuresCounter.incr()
            response match {
              case com.twitter.util.Throw(ex) =>
                __stats_getStagingEntry.FailuresScope.counter(ex.getClass.getName).incr()
              case _ =>
            }
          case _ =>
        }
      }
    }
  }

  val GetStagingEntryStagingManagementServiceReplyDeserializer: Array[Byte] => com.twitter.util.Try[StagingEntry] =
    response => {
      val result = decodeResponse(response, GetStagingEntry.Result)
      val exception = result.firstException()
      if (exception.isDefined)
        com.twitter.util.Throw(setServiceName(exception.get))
      else if (result.successField.isDefined)
        com.twitter.util.Return(result.successField.get)
      else
        com.twitter.util.Throw(missingResult("GetStagingEntry"))
    }

  /**
   * Get all tables staging entries info without actual data
   */
  def getStagingEntries(connectionString: String): com.twitter.util.Future[Seq[StagingEntry]] = {
    __stats_getStagingEntries.RequestsCounter.incr()
    val inputArgs = GetStagingEntries.Args(connectionString)
    val serdeCtx = new com.twitter.finagle.thrift.ClientDeserializeCtx[Seq[StagingEntry]](inputArgs, GetStagingEntriesStagingManagementServiceReplyDeserializer)
    com.twitter.finagle.context.Contexts.local.let(
      com.twitter.finagle.thrift.ClientDeserializeCtx.Key,
      serdeCtx,
      com.twitter.finagle.thrift.Headers.Request.Key,
      com.twitter.finagle.thrift.Headers.Request.newValues
    ) {
      service(encodeRequest("GetStagingEntries", inputArgs)).flatMap { response =>
        com.twitter.util.Future.const(serdeCtx.deserialize(response))
      }.respond { response =>
        responseClassifier.applyOrElse(
          com.twitter.finagle.service.ReqRep(inputArgs, response),
          com.twitter.finagle.service.ResponseClassifier.Default
        ) match {
          case com.twitter.finagle.service.ResponseClass.Successful(_) =>
            __stats_getStagingEntries.SuccessCounter.incr()
          case com.twitter.finagle.service.ResponseClass.Failed(_) =>
            __stats_getStagingEntries.FailuresCounter.incr()
            response match {
              case com.twitter.util.Throw(ex) =>
                __stats_getStagingEntries.FailuresScope.counter(ex.getClass.getName).incr()
              case _ =>
            }
          case _ =>
        }
      }
    }
  }

  val GetStagingEntriesStagingManagementServiceReplyDeserializer: Array[Byte] => com.twitter.util.Try[Seq[StagingEntry]] =
    response => {
      val result = decodeResponse(response, GetStagingEntries.Result)
      val exception = result.firstException()
      if (exception.isDefined)
        com.twitter.util.Throw(setServiceName(exception.get))
      else if (result.successField.isDefined)
        com.twitter.util.Return(result.successField.get)
      else
        com.twitter.util.Throw(missingResult("GetStagingEntries"))
    }

  protected def setServiceName(ex: Throwable): Throwable = {
    if (this.serviceName == "") {
      ex
    } else {
      ex match {
        case se: com.twitter.finagle.SourcedException =>
          se.serviceName = this.serviceName
        case _ =>
      }
      ex
    }
  }

}
