/*
 * Serves a Thrift staging-management interface over raw byte arrays. Each request is decoded only
 * far enough to read its message header, and the method name in that header picks a handler from a
 * mutable name-to-handler map. Each handler chains a per-method filter from
 * StagingManagementService.Filter to a call on the supplied iface, and together they produce the
 * encoded reply. The map is filled by the addService calls in the class body, which run in order
 * at construction, after filters and serviceMap are initialized. An unknown method name gets an
 * encoded TApplicationException reply rather than a failed Future.
 */
package com.ralvaza.container.staging.management
import com.twitter.finagle.stats.{NullStatsReceiver, StatsReceiver}
import com.twitter.finagle.thrift.RichServerParam
import com.twitter.finagle.{Service, Thrift}
import com.twitter.io.Buf
import com.twitter.util.Future
import org.apache.thrift.TApplicationException
import org.apache.thrift.protocol._
import org.apache.thrift.transport.TMemoryInputTransport

/**
 * serverParam is the single source for the protocol factory, service name, buffer limit and stats
 * used by every handler.
 */
class StagingManagementService$FinagleService(
  iface: StagingManagementService[Future],
  serverParam: RichServerParam)
  extends Service[Array[Byte], Array[Byte]] {
  import StagingManagementService._

  /**
   * Builds the RichServerParam from separate parts. Omitted arguments default to
   * NullStatsReceiver, Thrift.param.maxThriftBufferSize and the name "StagingManagementService".
   */
  def this(
    iface: StagingManagementService[Future],
    protocolFactory: TProtocolFactory,
    stats: StatsReceiver = NullStatsReceiver,
    maxThriftBufferSize: Int = Thrift.param.maxThriftBufferSize,
    serviceName: String = "StagingManagementService"
  ) = this(
    iface,
    RichServerParam(protocolFactory, serviceName, maxThriftBufferSize, stats)
  )

  /**
   * Same as the constructor above with the service name fixed to "StagingManagementService".
   */
  def this(
    iface: StagingManagementService[Future],
    protocolFactory: TProtocolFactory,
    stats: StatsReceiver,
    maxThriftBufferSize: Int
  ) = this(iface, protocolFactory, stats, maxThriftBufferSize, "StagingManagementService")

  /**
   * Uses no stats and the default Thrift buffer limit.
   */
  def this(iface: StagingManagementService[Future], protocolFactory: TProtocolFactory) =
    this(iface, protocolFactory, NullStatsReceiver, Thrift.param.maxThriftBufferSize)

  def serviceName: String = serverParam.serviceName
  /**
   * Request decoding uses the restricted factory from serverParam, not the raw factory passed to
   * the auxiliary constructors.
   */
  private def protocolFactory: TProtocolFactory = serverParam.restrictedProtocolFactory

  /**
   * HashMap.update replaces any handler already stored under the name, so a later registration for
   * an existing method wins.
   */
  def addService(name: String, service: Service[(TProtocol, Int), Array[Byte]]): Unit =
    serviceMap.update(name, service)

  /**
   * The reply bytes come entirely from the selected handler, or from filters.exception when no
   * handler matches.
   */
  def apply(request: Array[Byte]): Future[Array[Byte]] = {
    val inputTransport = new TMemoryInputTransport(request)
    val iprot = protocolFactory.getProtocol(inputTransport)

    try {
      val msg = iprot.readMessageBegin()
      // The handler receives the protocol positioned just after the message header, plus the seqid
      // so its reply can echo it.
      serviceMap.get(msg.name) match {
        case Some(svc) =>
          svc((iprot, msg.seqid))
        case _ =>
          // Skips the argument struct so the request body is consumed before the error reply is
          // built.
          org.apache.thrift.protocol.TProtocolUtil.skip(iprot, TType.STRUCT)
          // For example, a request naming "Foo" with seqid 7 completes successfully with encoded
          // bytes carrying UNKNOWN_METHOD, "Invalid method name: 'Foo'" and seqid 7; the error
          // travels in the payload.
          Future.value(
            Buf.ByteArray.Owned.extract(
              filters.exception(
                msg.name,
                msg.seqid,
                TApplicationException.UNKNOWN_METHOD,
                "Invalid method name: '" + msg.name + "'")))
      }
    } catch {
      // A header that cannot be read, or a handler that throws synchronously, becomes a failed
      // Future rather than an exception thrown to the caller.
      case e: Exception => Future.exception(e)
    }

  }

  /**
   * Must be initialized before the addService calls below, which read its per-method filters.
   */
  private[this] val filters: StagingManagementService.Filter =
    new StagingManagementService.Filter(serverParam)

  /**
   * Keys are the method names exactly as they appear in the Thrift message header.
   */
  val serviceMap: scala.collection.mutable.HashMap[String, Service[(TProtocol, Int), Array[Byte]]] =
    new scala.collection.mutable.HashMap[String, Service[(TProtocol, Int), Array[Byte]]]()

  // The filter turns the (protocol, seqid) pair into typed Args and the typed result back into
  // reply bytes, so the inner service only sees decoded arguments.
  addService(
    "GetStagingEntry",
    filters.getStagingEntry andThen
      new Service[GetStagingEntry.Args, StagingEntry] {
        def apply(args: GetStagingEntry.Args) = {
          // The RPC name is recorded only while a trace is active, so untraced calls skip the
          // work.
          if (com.twitter.finagle.tracing.Trace.isActivelyTracing) {
            com.twitter.finagle.tracing.Trace.recordRpc("GetStagingEntry")
          }
          iface.getStagingEntry(args.connectionString, args.tableName)
        }
      }
  )

  // Returns every entry for the connection string, with no table filter.
  addService(
    "GetStagingEntries",
    filters.getStagingEntries andThen
      new Service[GetStagingEntries.Args, Seq[StagingEntry]] {
        def apply(args: GetStagingEntries.Args) = {
          if (com.twitter.finagle.tracing.Trace.isActivelyTracing) {
            com.twitter.finagle.tracing.Trace.recordRpc("GetStagingEntries")
          }
          iface.getStagingEntries(args.connectionString)
        }
      }
  )

  // Clears by table name; the ById variant below clears by args.id.
  addService(
    "ClearStagingData",
    filters.clearStagingData andThen
      new Service[ClearStagingData.Args, ClearStagingResult] {
        def apply(args: ClearStagingData.Args) = {
          if (com.twitter.finagle.tracing.Trace.isActivelyTracing) {
            com.twitter.finagle.tracing.Trace.recordRpc("ClearStagingData")
          }
          iface.clearStagingData(args.connectionString, args.tableName)
        }
      }
  )

  addService(
    "ClearStagingDataById",
    filters.clearStagingDataById andThen
      new Service[ClearStagingDataById.Args, ClearStagingResult] {
        def apply(args: ClearStagingDataById.Args) = {
          if (com.twitter.finagle.tracing.Trace.isActivelyTracing) {
            com.twitter.finagle.tracing.Trace.recordRpc("ClearStagingDataById")
          }
          iface.clearStagingDataById(args.connectionString, args.id)
        }
      }
  )

  // Scoped only by connection string.
  addService(
    "ClearAllStagingData",
    filters.clearAllStagingData andThen
      new Service[ClearAllStagingData.Args, ClearStagingResult] {
        def apply(args: ClearAllStagingData.Args) = {
          if (com.twitter.finagle.tracing.Trace.isActivelyTracing) {
            com.twitter.finagle.tracing.Trace.recordRpc("ClearAllStagingData")
          }
          iface.clearAllStagingData(args.connectionString)
        }
      }
  )

  // Staging can be started by table name here or by arbitrary SQL in the next handler.
  addService(
    "TriggerStagingForTable",
    filters.triggerStagingForTable andThen
      new Service[TriggerStagingForTable.Args, TriggerStagingResult] {
        def apply(args: TriggerStagingForTable.Args) = {
          if (com.twitter.finagle.tracing.Trace.isActivelyTracing) {
            com.twitter.finagle.tracing.Trace.recordRpc("TriggerStagingForTable")
          }
          iface.triggerStagingForTable(args.connectionString, args.tableName)
        }
      }
  )

  // args.customSql is forwarded to the iface as is.
  addService(
    "TriggerStagingForSql",
    filters.triggerStagingForSql andThen
      new Service[TriggerStagingForSql.Args, TriggerStagingResult] {
        def apply(args: TriggerStagingForSql.Args) = {
          if (com.twitter.finagle.tracing.Trace.isActivelyTracing) {
            com.twitter.finagle.tracing.Trace.recordRpc("TriggerStagingForSql")
          }
          iface.triggerStagingForSql(args.connectionString, args.customSql)
        }
      }
  )

  // Cancel, schedule and unschedule each come in a table-name form and an id form registered under
  // separate method names.
  addService(
    "CancelStaging",
    filters.cancelStaging andThen
      new Service[CancelStaging.Args, CancelStagingResult] {
        def apply(args: CancelStaging.Args) = {
          if (com.twitter.finagle.tracing.Trace.isActivelyTracing) {
            com.twitter.finagle.tracing.Trace.recordRpc("CancelStaging")
          }
          iface.cancelStaging(args.connectionString, args.tableName)
        }
      }
  )

  addService(
    "CancelStagingById",
    filters.cancelStagingById andThen
      new Service[CancelStagingById.Args, CancelStagingResult] {
        def apply(args: CancelStagingById.Args) = {
          if (com.twitter.finagle.tracing.Trace.isActivelyTracing) {
            com.twitter.finagle.tracing.Trace.recordRpc("CancelStagingById")
          }
          iface.cancelStagingById(args.connectionString, args.id)
        }
      }
  )

  // Returns a ScheduleResult from the iface for the given table.
  addService(
    "ScheduleStaging",
    filters.scheduleStaging andThen
      new Service[ScheduleStaging.Args, ScheduleResult] {
        def apply(args: ScheduleStaging.Args) = {
          if (com.twitter.finagle.tracing.Trace.isActivelyTracing) {
            com.twitter.finagle.tracing.Trace.recordRpc("ScheduleStaging")
          }
          iface.scheduleStaging(args.connectionString, args.tableName)
        }
      }
  )

  addService(
    "ScheduleStagingById",
    filters.scheduleStagingById andThen
      new Service[ScheduleStagingById.Args, ScheduleResult] {
        def apply(args: ScheduleStagingById.Args) = {
          if (com.twitter.finagle.tracing.Trace.isActivelyTracing) {
            com.twitter.finagle.tracing.Trace.recordRpc("ScheduleStagingById")
          }
          iface.scheduleStagingById(args.connectionString, args.id)
        }
      }
  )

  // Unscheduling by table name; the last registration below does the same by id.
  addService(
    "UnscheduleStaging",
    filters.unscheduleStaging andThen
      new Service[UnscheduleStaging.Args, UnscheduleResult] {
        def apply(args: UnscheduleStaging.Args) = {
          if (com.twitter.finagle.tracing.Trace.isActivelyTracing) {
            com.twitter.finagle.tracing.Trace.recordRpc("UnscheduleStaging")
          }
          iface.unscheduleStaging(args.connectionString, args.tableName)
        }
      }
  )

  // The final registration; after it the map holds thirteen method names.
  addService(
    "UnscheduleStagingById",
    filters.unscheduleStagingById andThen
      new Service[UnscheduleStagingById.Args, UnscheduleResult] {
        def apply(args: UnscheduleStagingById.Args) = {
          if (com.twitter.finagle.tracing.Trace.isActivelyTracing) {
            com.twitter.finagle.tracing.Trace.recordRpc("UnscheduleStagingById")
          }
          iface.unscheduleStagingById(args.connectionString, args.id)
        }
      }
  )
}
