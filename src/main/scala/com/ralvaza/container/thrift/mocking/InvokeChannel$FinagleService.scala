/*
 * Decodes a raw Thrift request, picks a handler by the message name and returns the encoded reply
 * bytes. While the object is being built, serviceMap gets an "Invoke" entry: the invoke stage of
 * InvokeChannel.Filter, followed by a service that calls iface.invoke. apply reads the message
 * header, looks the name up, and passes the protocol and the seqid to the matching handler. Names
 * with no handler get an exception reply built by filters.exception. Subclasses can register
 * further names through addService.
 */
package com.ralvaza.container.thrift.mocking

import org.apache.thrift.TApplicationException
import org.apache.thrift.protocol.{TProtocol, TProtocolFactory, TType}
import org.apache.thrift.transport.TMemoryInputTransport

import scala.collection.mutable

import com.twitter.finagle.stats.{ NullStatsReceiver, StatsReceiver }
import com.twitter.finagle.thrift.RichServerParam
import com.twitter.finagle.Service
import com.twitter.io.Buf
import com.twitter.util.Future

class InvokeChannel$FinagleService(
  iface: InvokeChannel[Future],
  serverParam: RichServerParam
) extends Service[Array[Byte], Array[Byte]] {

  // Convenience constructors
  def this(
    iface: InvokeChannel[Future],
    protocolFactory: TProtocolFactory,
    stats: StatsReceiver = NullStatsReceiver,
    maxThriftBufferSize: Int = com.twitter.finagle.Thrift.param.maxThriftBufferSize,
    serviceName: String = "InvokeChannel"
  ) = this(
    iface,
    RichServerParam(
      protocolFactory = protocolFactory,
      maxThriftBufferSize = maxThriftBufferSize,
      serverStats = stats,
      serviceName = serviceName
    )
  )

  /**
   * Delegates to the five-argument constructor, with serviceName set to "InvokeChannel".
   */
  def this(
    iface: InvokeChannel[Future],
    protocolFactory: TProtocolFactory,
    stats: StatsReceiver,
    maxThriftBufferSize: Int
  ) = this(iface, protocolFactory, stats, maxThriftBufferSize, "InvokeChannel")

  /**
   * Delegates to the four-argument constructor, so stats go to NullStatsReceiver and the default
   * buffer size is used.
   */
  def this(iface: InvokeChannel[Future], protocolFactory: TProtocolFactory) =
    this(
      iface,
      protocolFactory,
      NullStatsReceiver,
      com.twitter.finagle.Thrift.param.maxThriftBufferSize
    )

  def serviceName: String = serverParam.serviceName

  /**
   * Built once from serverParam and shared by the Invoke handler and the unknown-method reply.
   */
  private[this] val filters = new InvokeChannel.Filter(serverParam)

  /**
   * Requests are decoded with the restricted factory taken from serverParam, not with the factory
   * passed to a constructor.
   */
  private[this] def protocolFactory: TProtocolFactory =
    serverParam.restrictedProtocolFactory

  /**
   * Keyed by Thrift message name. "Invoke" must match the name the client writes in encodeRequest.
   */
  protected val serviceMap: mutable.HashMap[String, Service[(TProtocol, Int), Array[Byte]]] =
    new mutable.HashMap[String, Service[(TProtocol, Int), Array[Byte]]]()

  protected def addService(
      name: String,
      service: Service[(TProtocol, Int), Array[Byte]]
  ) {
    // Registering a name that is already present replaces the earlier handler.
    serviceMap(name) = service
  }

  // Must stay below the serviceMap initializer, because vals initialize in order and an earlier
  // call would find the map null.
  addService(
    "Invoke",
    filters.invoke andThen
      new Service[InvokeChannel.Invoke.Args, InvokeChannel.Invoke.SuccessType] {
        def apply(args: InvokeChannel.Invoke.Args): Future[InvokeChannel.Invoke.SuccessType] = {
          // An RPC name is recorded only while a trace is actively sampled.
          if (com.twitter.finagle.tracing.Trace.isActivelyTracing) {
            com.twitter.finagle.tracing.Trace.recordRpc("Invoke")
          }
          iface.invoke(args.name, args.func, args.parameters)
        }
      }
  )

  /**
   * iprot is left just past the message header, so the handler reads the arguments from it, and
   * the seqid is passed on so the reply can echo it.
   */
  final def apply(request: Array[Byte]): Future[Array[Byte]] = {
    val inputTransport = new TMemoryInputTransport(request)
    val iprot = protocolFactory.getProtocol(inputTransport)

    try {
      val msg = iprot.readMessageBegin()
      val svc = serviceMap.get(msg.name)
      if (svc != None) {
        svc.get.apply((iprot, msg.seqid))
      } else {
        // For an unknown method the argument struct is skipped and an UNKNOWN_METHOD exception
        // reply is returned as a successful future.
        org.apache.thrift.protocol.TProtocolUtil.skip(iprot, TType.STRUCT)
        Future.value(Buf.ByteArray.Owned.extract(
          filters.exception(
            msg.name, msg.seqid, TApplicationException.UNKNOWN_METHOD, "Invalid method name: '"+msg.name+"'")))
      }
    } catch {
      // Only exceptions thrown synchronously here, such as a malformed message header, become
      // failed futures.
      case e: Exception => Future.exception(e)
    }
  }
}
