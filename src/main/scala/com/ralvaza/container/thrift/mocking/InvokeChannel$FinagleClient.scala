/*
 * Implements the Invoke client on top of a raw Finagle service that takes serialized Thrift
 * requests and returns response bytes. A call to invoke builds Args and encodes them into a CALL
 * message through encodeRequest. It then sends the bytes and decodes the reply through
 * InvokeInvokeChannelReplyDeserializer, which uses decodeResponse and turns the Result struct into
 * a Return or a Throw. The protocol factory, service name, stats receiver and response classifier
 * all come from clientParam; the secondary constructors only assemble that value. Each completed
 * call is classified and counted under a scope named after the service.
 */
package com.ralvaza.container.thrift.mocking

import com.twitter.finagle.{Service, SourcedException}
import com.twitter.finagle.service.{ReqRep, ResponseClass, ResponseClassifier}
import com.twitter.finagle.stats.{NullStatsReceiver, StatsReceiver}
import com.twitter.finagle.thrift.{ClientDeserializeCtx, Headers, Protocols, RichClientParam, ThriftClientRequest}
import com.twitter.scrooge.{TReusableBuffer, ThriftStruct, ThriftStructCodec}
import com.twitter.util.{Closable, Future, Return, Throw, Try}
import java.util.Arrays
import org.apache.thrift.protocol.{TMessage, TMessageType, TProtocolFactory}
import org.apache.thrift.TApplicationException
import org.apache.thrift.transport.TMemoryInputTransport

class InvokeChannel$FinagleClient(
  val service: Service[ThriftClientRequest, Array[Byte]],
  val clientParam: RichClientParam)
  extends InvokeChannel[Future] {

  def this(
    service: Service[ThriftClientRequest, Array[Byte]],
    protocolFactory: TProtocolFactory = Protocols.binaryFactory(),
    serviceName: String = "InvokeChannel",
    stats: StatsReceiver = NullStatsReceiver,
    responseClassifier: ResponseClassifier = ResponseClassifier.Default
  ) = this(
    service,
    RichClientParam(protocolFactory, serviceName, clientStats = stats, responseClassifier = responseClassifier)
  )

  def this(
    service: Service[ThriftClientRequest, Array[Byte]],
    protocolFactory: TProtocolFactory,
    serviceName: String,
    stats: StatsReceiver
  ) = this(
    service,
    protocolFactory,
    serviceName,
    stats,
    ResponseClassifier.Default
  )

  def serviceName: String = clientParam.serviceName

  override def asClosable: Closable = service

  private[this] def protocolFactory: TProtocolFactory = clientParam.restrictedProtocolFactory

  private[this] def maxReusableBufferSize: Int = clientParam.maxThriftBufferSize
  /**
   * Per-thread reusable output buffer shared by every encodeRequest call on this client; each get
   * must be paired with a reset, which the finally in encodeRequest provides.
   */
  private[this] val tlReusableBuffer =
    new TReusableBuffer(maxThriftBufferSize = maxReusableBufferSize)

  protected def encodeRequest(name: String, args: ThriftStruct): ThriftClientRequest = {
    val memoryBuffer = tlReusableBuffer.get()
    try {
      val oprot = protocolFactory.getProtocol(memoryBuffer)

      // The sequence id is written as 0 on every call.
      oprot.writeMessageBegin(new TMessage(name, TMessageType.CALL, 0))
      args.write(oprot)
      oprot.writeMessageEnd()
      oprot.getTransport().flush()
      // Copies only the written length out of the reused buffer, so the request keeps valid bytes
      // after reset lets the next call on this thread overwrite the buffer.
      val bytes = Arrays.copyOfRange(memoryBuffer.getArray(), 0, memoryBuffer.length())
      new ThriftClientRequest(bytes, false)
    } finally {
      tlReusableBuffer.reset()
    }
  }

  protected def decodeResponse[T <: ThriftStruct](resBytes: Array[Byte], codec: ThriftStructCodec[T]): T = {
    val iprot = protocolFactory.getProtocol(new TMemoryInputTransport(resBytes))
    val msg = iprot.readMessageBegin()
    try {
      // An EXCEPTION message carries a TApplicationException instead of a Result struct; it is
      // thrown, and readMessageEnd still runs in the finally.
      if (msg.`type` == TMessageType.EXCEPTION) {
        val exception = TApplicationException.readFrom(iprot) match {
          case sourced: SourcedException =>
            if (serviceName != "") sourced.serviceName = serviceName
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

  protected def missingResult(name: String): TApplicationException =
    new TApplicationException(TApplicationException.MISSING_RESULT, name + " failed: unknown result")

  protected def setServiceName(ex: Throwable): Throwable = {
    if (serviceName != "") {
      ex match {
        case s: SourcedException =>
          s.serviceName = serviceName
        case _ =>
      }
    }
    ex
  }

  private[this] def stats: StatsReceiver = clientParam.clientStats
  private[this] def responseClassifier: ResponseClassifier = clientParam.responseClassifier
  /**
   * Computed once at construction: with serviceName "InvokeChannel" the counters below are
   * InvokeChannel/Invoke/requests, .../success and .../failures; an empty name drops the first
   * level.
   */
  private[this] val scopedStats = if (serviceName != "") stats.scope(serviceName) else stats
  private[this] object __stats_invoke {
    val RequestsCounter = scopedStats.scope("Invoke").counter("requests")
    val SuccessCounter = scopedStats.scope("Invoke").counter("success")
    val FailuresCounter = scopedStats.scope("Invoke").counter("failures")
    val FailuresScope = scopedStats.scope("Invoke").scope("failures")
  }

  /**
   * Given to ClientDeserializeCtx to turn reply bytes into a Try. A set error field becomes a
   * Throw of that exception tagged with serviceName, and a set success field becomes a Return. A
   * Result with neither field becomes a Throw of MISSING_RESULT with the message "Invoke failed:
   * unknown result".
   */
  val InvokeInvokeChannelReplyDeserializer: Array[Byte] => Try[InvokeResult] = {
    response: Array[Byte] => {
      val result = decodeResponse(response, InvokeChannel.Invoke.Result)
      result.firstException() match {
        case Some(exception) =>
          Throw(setServiceName(exception))
        case _ =>
          result.successField match {
            case Some(success) =>
              Return(success)
            case _ =>
              Throw(missingResult("Invoke"))
          }
      }
    }
  }

  def invoke(name: String, func: String, parameters: scala.collection.Map[String, String] = scala.collection.Map[String, String]()) = {
    __stats_invoke.RequestsCounter.incr()
    val inputArgs = InvokeChannel.Invoke.Args(name, func, parameters)
    // Placing the args and deserializer in the local context, together with fresh request headers,
    // makes them reachable by code that runs inside the let scope while the call is sent.
    val serdeCtx = new ClientDeserializeCtx[InvokeResult](inputArgs, InvokeInvokeChannelReplyDeserializer)
    com.twitter.finagle.context.Contexts.local.let(
      ClientDeserializeCtx.Key,
      serdeCtx,
      Headers.Request.Key,
      Headers.Request.newValues
    ) {
      val serialized = encodeRequest("Invoke", inputArgs)
      service(serialized).flatMap { response =>
        Future.const(serdeCtx.deserialize(response))
      }.respond { response =>
        // Classification uses the decoded Try, so a GeneralError reply counts as a failure under
        // the default classifier unless clientParam's classifier decides otherwise. The
        // per-exception counter name comes from the exception's class chain, for example
        // failures/com.ralvaza.container.thrift.mocking.GeneralError.
        val responseClass = responseClassifier.applyOrElse(
          ReqRep(inputArgs, response),
          ResponseClassifier.Default
        )

        responseClass match {
          case ResponseClass.Successful(_) =>
            __stats_invoke.SuccessCounter.incr()
          case ResponseClass.Failed(_) =>
            __stats_invoke.FailuresCounter.incr()
            response match {
              case Throw(ex) =>
                setServiceName(ex)
                __stats_invoke.FailuresScope.counter(com.twitter.util.Throwables.mkString(ex): _*).incr()
              case _ =>
            }
        }
      }
    }
  }
}
