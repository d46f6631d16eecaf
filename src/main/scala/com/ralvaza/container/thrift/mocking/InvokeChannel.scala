/*
 * Defines the Thrift service InvokeChannel with its single method Invoke. It provides the Args and
 * Result structs with their wire codecs, several client-side shapes of the service, the implicit
 * builders through which Finagle creates them, and the server-side Filter that turns protocol
 * input into replies. Args and Result decode by reading fields until STOP, matching known ids and
 * keeping unknown ids as passthrough blobs that write sends on again. The client shapes stack: a
 * ServicePerEndpoint or ReqRepServicePerEndpoint holds one Service per method, and
 * MethodPerEndpoint adapts it to a plain invoke(name, func, parameters) call by building Args.
 */
package com.ralvaza.container.thrift.mocking

import com.twitter.finagle.{Service, SimpleFilter, SourcedException}
import com.twitter.finagle.context.Contexts
import com.twitter.finagle.stats.{Counter, NullStatsReceiver, StatsReceiver}
import com.twitter.finagle.service.{ReqRep, ResponseClass, ResponseClassifier}
import com.twitter.finagle.thrift.service.{Filterable, MethodPerEndpointBuilder, ReqRepMethodPerEndpointBuilder, ReqRepServicePerEndpointBuilder, ReqRepThriftServiceBuilder, ServicePerEndpointBuilder, ThriftReqRepServicePerEndpoint, ThriftServiceBuilder}
import com.twitter.finagle.thrift.{GeneratedThriftService, Headers, MethodIfaceBuilder, Protocols, RichClientParam, RichServerParam, ServiceIfaceBuilder, ThriftClientRequest, ThriftService, ThriftServiceIface, ToThriftService}
import com.twitter.io.Buf
import com.twitter.scrooge.{ProtocolExceptionResponse, Request, Response, RichResponse, SuccessfulResponse, TFieldBlob, TReusableBuffer, ThriftException, ThriftExceptionResponse, ThriftMethod, ThriftResponse, ThriftStruct, ThriftStructFieldInfo, ValidatingThriftStruct, ValidatingThriftStructCodec3}
import com.twitter.scrooge.validation.Issue
import com.twitter.util.{Closable, Future, Return, Throw}
import org.apache.thrift.protocol.{TField, TMap, TMessage, TMessageType, TProtocol, TProtocolException, TProtocolFactory, TStruct, TType}
import org.apache.thrift.TApplicationException
import scala.collection.mutable
import scala.language.higherKinds
import scala.runtime.ScalaRunTime

/**
 * MM is the wrapper the result comes in, which is Future for each implementation here; asClosable
 * defaults to a no-op, so implementations without resources have nothing to close.
 */
trait InvokeChannel[+MM[_]] extends com.twitter.finagle.thrift.ThriftService {
  def invoke(name: String, func: String, parameters: scala.collection.Map[String, String] = scala.collection.Map[String, String]()): MM[InvokeResult]
  def asClosable: Closable = Closable.nop
}

object InvokeChannel extends GeneratedThriftService {
  val annotations: Map[String, String] = Map.empty

  /**
   * Invoke is the only method of this service.
   */
  val methods: Set[ThriftMethod] = Set(Invoke)

  trait FutureIface extends InvokeChannel[Future] {
    def invoke(name: String, func: String, parameters: scala.collection.Map[String, String] = scala.collection.Map[String, String]()): Future[InvokeResult]
  }

  /**
   * Exposes one Service over Args and the bare InvokeResult for each method; in this trait
   * withInvoke and filtered return self unchanged, and only ServicePerEndpointImpl below replaces
   * or wraps the service.
   */
  trait ServicePerEndpoint
    extends ToThriftService
    with ThriftServiceIface.Filterable[ServicePerEndpoint]
  {
    self =>

    def invoke: Service[Invoke.Args, Invoke.SuccessType]
    def withInvoke(invoke: Service[Invoke.Args, Invoke.SuccessType]): ServicePerEndpoint = self
    def filtered(filter: com.twitter.finagle.Filter.TypeAgnostic): ServicePerEndpoint = self
    /**
     * Turning the endpoint back into a ThriftService yields the method-style adapter, which builds
     * Args from plain arguments.
     */
    def toThriftService: ThriftService = MethodPerEndpoint(this)

    def asClosable: Closable = Closable.nop
  }

  object ServicePerEndpoint {
    private final class ServicePerEndpointImpl(
      override val invoke: Service[Invoke.Args, Invoke.SuccessType]
    ) extends ServicePerEndpoint {
      /**
       * Returns a new endpoint around the given service; the receiver is left as it was.
       */
      override def withInvoke(invoke: Service[Invoke.Args, Invoke.SuccessType]): ServicePerEndpoint =
        new ServicePerEndpointImpl(invoke)

      override def filtered(filter: com.twitter.finagle.Filter.TypeAgnostic): ServicePerEndpoint =
        // The type-agnostic filter is specialised to Invoke's types and placed in front of the
        // current service, producing a new endpoint.
        new ServicePerEndpointImpl(filter.toFilter.andThen(invoke))

      override def asClosable: Closable =
        // Closing the endpoint closes its invoke service.
        Closable.all(invoke)
    }

    def apply(
      invoke: Service[Invoke.Args, Invoke.SuccessType]
    ): ServicePerEndpoint =
      new ServicePerEndpointImpl(
        invoke
      )
  }


  object Invoke extends ThriftMethod {

    /**
     * Codec for the call arguments: field ids 1, 2 and 3 are the wire identity of name, func and
     * parameters, so changing an id breaks agreement with peers built from the same definition.
     */
    object Args extends ValidatingThriftStructCodec3[Args] with Serializable {
      /**
       * Shared empty map used when decode meets no unknown field, so such structs need no map of
       * their own.
       */
      val NoPassthroughFields: Map[Short, TFieldBlob] = Map.empty[Short, TFieldBlob]
      val Struct: TStruct = new TStruct("invoke_args")
      val NameField: TField = new TField("name", TType.STRING, 1)
      val NameFieldManifest: Manifest[String] = implicitly[Manifest[String]]
      val FuncField: TField = new TField("func", TType.STRING, 2)
      val FuncFieldManifest: Manifest[String] = implicitly[Manifest[String]]
      val ParametersField: TField = new TField("parameters", TType.MAP, 3)
      val ParametersFieldManifest: Manifest[scala.collection.Map[String, String]] = implicitly[Manifest[scala.collection.Map[String, String]]]

      /**
       * Per-field metadata: each field is marked neither optional nor required, and only
       * parameters carries key and value manifests because it is the only map.
       */
      lazy val fieldInfos: List[ThriftStructFieldInfo] = List(
        new ThriftStructFieldInfo(
          NameField,
          false,
          false,
          NameFieldManifest,
          None,
          None,
          Map.empty[String, String],
          Map.empty[String, String],
          None
        ),
        new ThriftStructFieldInfo(
          FuncField,
          false,
          false,
          FuncFieldManifest,
          None,
          None,
          Map.empty[String, String],
          Map.empty[String, String],
          None
        ),
        new ThriftStructFieldInfo(
          ParametersField,
          false,
          false,
          ParametersFieldManifest,
          Some(implicitly[Manifest[String]]),
          Some(implicitly[Manifest[String]]),
          Map.empty[String, String],
          Map.empty[String, String],
          None
        )
      )

      lazy val structAnnotations: Map[String, String] = Map.empty[String, String]

      def validate(_item: Args): Unit = {
      }

      /**
       * Gathers the issues that validateField reports for name, func and parameters in that order;
       * an empty list means none were found.
       */
      def validateNewInstance(item: Args): Seq[Issue] = {
        val buf = mutable.ListBuffer.empty[Issue]
        buf ++= validateField(item.name)
        buf ++= validateField(item.func)
        buf ++= validateField(item.parameters)
        buf.toList
      }

      /**
       * The result goes through the three-argument constructor, so its passthrough map is empty;
       * parameters is rebuilt pair by pair into a new map holding the same entries.
       */
      def withoutPassthroughFields(original: Args): Args =
        new Args(
          name = original.name,
          func = original.func,
          parameters = original.parameters.map { case (key, value) =>
            val newKey = key
            val newValue = value
            newKey -> newValue
          }
        )

      override def encode(_item: Args, _oproto: TProtocol): Unit = {
        _item.write(_oproto)
      }

      /**
       * Reads fields until the STOP marker. Fields that never arrive keep their defaults: name and
       * func stay null and parameters stays an empty map. For example, a message carrying only
       * field 2 decodes as Args(null, func, Map()).
       */
      override def decode(_iprot: TProtocol): Args = {
        var name: String = null
        var func: String = null
        var parameters: scala.collection.Map[String, String] = scala.collection.Map[String, String]()
        var _passthroughFields: mutable.Builder[(Short, TFieldBlob), Map[Short, TFieldBlob]] = null
        var _done = false

        _iprot.readStructBegin()
        while (!_done) {
          val _field = _iprot.readFieldBegin()
          // STOP ends the loop without a readFieldEnd, which only runs for real fields.
          if (_field.`type` == TType.STOP) {
            _done = true
          } else {
            _field.id match {
              case 1 =>
                _field.`type` match {
                  case TType.STRING =>
                    name = readNameValue(_iprot)
                  // A known id with the wrong wire type aborts the whole decode with
                  // TProtocolException; on the server, protocolExnFilter turns this into a
                  // PROTOCOL_ERROR reply.
                  case _actualType =>
                    val _expectedType = TType.STRING
                    throw new TProtocolException(
                      "Received wrong type for field 'name' (expected=%s, actual=%s).".format(
                        ttypeToString(_expectedType),
                        ttypeToString(_actualType)
                      )
                    )
                }
              case 2 =>
                _field.`type` match {
                  case TType.STRING =>
                    func = readFuncValue(_iprot)
                  case _actualType =>
                    val _expectedType = TType.STRING
                    throw new TProtocolException(
                      "Received wrong type for field 'func' (expected=%s, actual=%s).".format(
                        ttypeToString(_expectedType),
                        ttypeToString(_actualType)
                      )
                    )
                }
              case 3 =>
                _field.`type` match {
                  case TType.MAP =>
                    parameters = readParametersValue(_iprot)
                  case _actualType =>
                    val _expectedType = TType.MAP
                    throw new TProtocolException(
                      "Received wrong type for field 'parameters' (expected=%s, actual=%s).".format(
                        ttypeToString(_expectedType),
                        ttypeToString(_actualType)
                      )
                    )
                }
              // An unknown id, such as a field 4 from a peer with a newer definition, is read
              // whole into a TFieldBlob keyed by its id so write can send it on. The builder is
              // created only on the first such field, and a repeated id keeps the later blob.
              case _ =>
                if (_passthroughFields == null)
                  _passthroughFields = Map.newBuilder[Short, TFieldBlob]
                _passthroughFields += (_field.id -> TFieldBlob.read(_field, _iprot))
            }
            _iprot.readFieldEnd()
          }
        }
        _iprot.readStructEnd()

        // Passthrough data is attached only when an unknown field was seen; otherwise the shared
        // empty map is used.
        new Args(
          name,
          func,
          parameters,
          if (_passthroughFields == null)
            NoPassthroughFields
          else
            _passthroughFields.result()
        )
      }

      /**
       * Builds Args without passthrough fields; parameters defaults to an empty map.
       */
      def apply(
        name: String,
        func: String,
        parameters: scala.collection.Map[String, String] = scala.collection.Map[String, String]()
      ): Args =
        new Args(
          name,
          func,
          parameters
        )

      /**
       * Always matches, returning the three fields as a tuple.
       */
      def unapply(_item: Args): Option[(String, String, scala.collection.Map[String, String])] = Some(_item.toTuple)


      @inline private[mocking] def readNameValue(_iprot: TProtocol): String = {
        _iprot.readString()
      }

      @inline private def writeNameField(name_item: String, _oprot: TProtocol): Unit = {
        _oprot.writeFieldBegin(NameField)
        writeNameValue(name_item, _oprot)
        _oprot.writeFieldEnd()
      }

      @inline private def writeNameValue(name_item: String, _oprot: TProtocol): Unit = {
        _oprot.writeString(name_item)
      }

      @inline private[mocking] def readFuncValue(_iprot: TProtocol): String = {
        _iprot.readString()
      }

      @inline private def writeFuncField(func_item: String, _oprot: TProtocol): Unit = {
        _oprot.writeFieldBegin(FuncField)
        writeFuncValue(func_item, _oprot)
        _oprot.writeFieldEnd()
      }

      @inline private def writeFuncValue(func_item: String, _oprot: TProtocol): Unit = {
        _oprot.writeString(func_item)
      }

      /**
       * Reads size pairs of strings. A size of 0 returns the shared empty map; otherwise a mutable
       * HashMap is filled, so a repeated key keeps its last value. For example, size 2 with pairs
       * (a,1) and (a,2) yields Map(a -> 2).
       */
      @inline private[mocking] def readParametersValue(_iprot: TProtocol): scala.collection.Map[String, String] = {
        val _map = _iprot.readMapBegin()
        if (_map.size == 0) {
          _iprot.readMapEnd()
          scala.collection.Map.empty[String, String]
        } else {
          val _rv = new mutable.HashMap[String, String]
          var _i = 0
          while (_i < _map.size) {
            val _key = _iprot.readString()
            val _value = _iprot.readString()
            _rv(_key) = _value
            _i += 1
          }
          _iprot.readMapEnd()
          _rv
        }
      }

      @inline private def writeParametersField(parameters_item: scala.collection.Map[String, String], _oprot: TProtocol): Unit = {
        _oprot.writeFieldBegin(ParametersField)
        writeParametersValue(parameters_item, _oprot)
        _oprot.writeFieldEnd()
      }

      /**
       * The header records the entry count before the pairs, and foreach writes exactly that many,
       * since size and iteration come from the same map.
       */
      @inline private def writeParametersValue(parameters_item: scala.collection.Map[String, String], _oprot: TProtocol): Unit = {
        _oprot.writeMapBegin(new TMap(TType.STRING, TType.STRING, parameters_item.size))
        parameters_item.foreach { case (parameters_item_key, parameters_item_value) =>
          _oprot.writeString(parameters_item_key)
          _oprot.writeString(parameters_item_value)
        }
        _oprot.writeMapEnd()
      }
    }

    class Args(
        val name: String,
        val func: String,
        val parameters: scala.collection.Map[String, String],
        val _passthroughFields: Map[Short, TFieldBlob])
      extends ThriftStruct
      with Product3[String, String, scala.collection.Map[String, String]]
      with ValidatingThriftStruct[Args]
      with java.io.Serializable
    {
      /**
       * Plain construction starts with no passthrough fields.
       */
      def this(
        name: String,
        func: String,
        parameters: scala.collection.Map[String, String] = scala.collection.Map[String, String]()
      ) = this(
        name,
        func,
        parameters,
        Map.empty[Short, TFieldBlob]
      )

      def _1: String = name
      def _2: String = func
      def _3: scala.collection.Map[String, String] = parameters

      def toTuple: (String, String, scala.collection.Map[String, String]) = (
        name,
        func,
        parameters
      )

      /**
       * A null name, func or parameters is left out of the struct rather than failing. Passthrough
       * blobs follow the known fields, then the STOP marker closes the struct.
       */
      override def write(_oprot: TProtocol): Unit = {
        Args.validate(this)
        _oprot.writeStructBegin(Args.Struct)
        if (name ne null) Args.writeNameField(name, _oprot)
        if (func ne null) Args.writeFuncField(func, _oprot)
        if (parameters ne null) Args.writeParametersField(parameters, _oprot)
        if (_passthroughFields.nonEmpty) {
          _passthroughFields.values.foreach { _.write(_oprot) }
        }
        _oprot.writeFieldStop()
        _oprot.writeStructEnd()
      }

      /**
       * Copies keep the passthrough fields unless a new map is given, so a copied Args re-sends
       * any unknown fields it was decoded with.
       */
      def copy(
        name: String = this.name,
        func: String = this.func,
        parameters: scala.collection.Map[String, String] = this.parameters,
        _passthroughFields: Map[Short, TFieldBlob] = this._passthroughFields
      ): Args =
        new Args(
          name,
          func,
          parameters,
          _passthroughFields
        )

      override def canEqual(other: Any): Boolean = other.isInstanceOf[Args]

      /**
       * Compares the three known fields in order and then the passthrough maps, so two Args that
       * differ only in an unknown field are not equal.
       */
      private def _equals(x: Args, y: Args): Boolean =
          x.productArity == y.productArity &&
          x.productIterator.sameElements(y.productIterator) &&
          x._passthroughFields == y._passthroughFields

      override def equals(other: Any): Boolean =
        canEqual(other) &&
          _equals(this, other.asInstanceOf[Args])

      /**
       * Hashes only the three product elements, which keeps equal Args hashing alike even though
       * equality also checks passthrough fields.
       */
      override def hashCode(): Int = {
        val hash = ScalaRunTime._hashCode(this)
        hash
      }

      /**
       * Formats the value from productPrefix and the elements, for example Args(a,f,Map(k -> v)).
       */
      override def toString(): String = ScalaRunTime._toString(this)

      override def productArity: Int = 3

      /**
       * Valid indexes are 0 to 2; any other index throws IndexOutOfBoundsException with the index
       * as its message.
       */
      override def productElement(n: Int): Any = n match {
        case 0 => this.name
        case 1 => this.func
        case 2 => this.parameters
        case _ => throw new IndexOutOfBoundsException(n.toString)
      }

      override def productPrefix: String = "Args"

      def _codec: ValidatingThriftStructCodec3[Args] = Args
    }

    /**
     * The value a successful Invoke returns.
     */
    type SuccessType = InvokeResult

    /**
     * Codec for the reply struct: success uses field id 0 and error uses id 1, with both fields
     * optional.
     */
    object Result extends ValidatingThriftStructCodec3[Result] with Serializable {
      val NoPassthroughFields: Map[Short, TFieldBlob] = Map.empty[Short, TFieldBlob]
      val Struct: TStruct = new TStruct("invoke_result")
      val SuccessField: TField = new TField("success", TType.STRUCT, 0)
      val SuccessFieldManifest: Manifest[InvokeResult] = implicitly[Manifest[InvokeResult]]
      val ErrorField: TField = new TField("error", TType.STRUCT, 1)
      val ErrorFieldManifest: Manifest[GeneralError] = implicitly[Manifest[GeneralError]]

      lazy val fieldInfos: List[ThriftStructFieldInfo] = List(
        new ThriftStructFieldInfo(
          SuccessField,
          true,
          false,
          SuccessFieldManifest,
          None,
          None,
          Map.empty[String, String],
          Map.empty[String, String],
          None
        ),
        new ThriftStructFieldInfo(
          ErrorField,
          true,
          false,
          ErrorFieldManifest,
          None,
          None,
          Map.empty[String, String],
          Map.empty[String, String],
          None
        )
      )

      lazy val structAnnotations: Map[String, String] = Map.empty[String, String]

      def validate(_item: Result): Unit = {
      }

      def validateNewInstance(item: Result): Seq[Issue] = {
        val buf = mutable.ListBuffer.empty[Issue]
        buf ++= validateField(item.success)
        buf ++= validateField(item.error)
        buf.toList
      }

      /**
       * Strips passthrough data from this struct and, through their own codecs, from the nested
       * InvokeResult and GeneralError.
       */
      def withoutPassthroughFields(original: Result): Result =
        new Result(
          success = original.success.map { field =>
            InvokeResult.withoutPassthroughFields(field)
          },
          error = original.error.map { field =>
            GeneralError.withoutPassthroughFields(field)
          }
        )

      override def encode(_item: Result, _oproto: TProtocol): Unit = {
        _item.write(_oproto)
      }

      /**
       * Both fields start as None and become Some only when present, so a reply carrying neither
       * decodes as Result(None, None), which the client maps to MISSING_RESULT.
       */
      override def decode(_iprot: TProtocol): Result = {
        var success: Option[InvokeResult] = None
        var error: Option[GeneralError] = None
        var _passthroughFields: mutable.Builder[(Short, TFieldBlob), Map[Short, TFieldBlob]] = null
        var _done = false

        _iprot.readStructBegin()
        while (!_done) {
          val _field = _iprot.readFieldBegin()
          if (_field.`type` == TType.STOP) {
            _done = true
          } else {
            _field.id match {
              case 0 =>
                _field.`type` match {
                  case TType.STRUCT =>
                    success = Some(readSuccessValue(_iprot))
                  case _actualType =>
                    val _expectedType = TType.STRUCT
                    throw new TProtocolException(
                      "Received wrong type for field 'success' (expected=%s, actual=%s).".format(
                        ttypeToString(_expectedType),
                        ttypeToString(_actualType)
                      )
                    )
                }
              case 1 =>
                _field.`type` match {
                  case TType.STRUCT =>
                    error = Some(readErrorValue(_iprot))
                  case _actualType =>
                    val _expectedType = TType.STRUCT
                    throw new TProtocolException(
                      "Received wrong type for field 'error' (expected=%s, actual=%s).".format(
                        ttypeToString(_expectedType),
                        ttypeToString(_actualType)
                      )
                    )
                }
              case _ =>
                if (_passthroughFields == null)
                  _passthroughFields = Map.newBuilder[Short, TFieldBlob]
                _passthroughFields += (_field.id -> TFieldBlob.read(_field, _iprot))
            }
            _iprot.readFieldEnd()
          }
        }
        _iprot.readStructEnd()

        new Result(
          success,
          error,
          if (_passthroughFields == null)
            NoPassthroughFields
          else
            _passthroughFields.result()
        )
      }

      /**
       * Builds a Result without passthrough fields; the server sets exactly one of success and
       * error.
       */
      def apply(
        success: Option[InvokeResult] = None,
        error: Option[GeneralError] = None
      ): Result =
        new Result(
          success,
          error
        )

      /**
       * Always matches, returning both options as a tuple.
       */
      def unapply(_item: Result): Option[(Option[InvokeResult], Option[GeneralError])] = Some(_item.toTuple)


      @inline private[mocking] def readSuccessValue(_iprot: TProtocol): InvokeResult = {
        InvokeResult.decode(_iprot)
      }

      @inline private def writeSuccessField(success_item: InvokeResult, _oprot: TProtocol): Unit = {
        _oprot.writeFieldBegin(SuccessField)
        writeSuccessValue(success_item, _oprot)
        _oprot.writeFieldEnd()
      }

      @inline private def writeSuccessValue(success_item: InvokeResult, _oprot: TProtocol): Unit = {
        success_item.write(_oprot)
      }

      @inline private[mocking] def readErrorValue(_iprot: TProtocol): GeneralError = {
        GeneralError.decode(_iprot)
      }

      @inline private def writeErrorField(error_item: GeneralError, _oprot: TProtocol): Unit = {
        _oprot.writeFieldBegin(ErrorField)
        writeErrorValue(error_item, _oprot)
        _oprot.writeFieldEnd()
      }

      @inline private def writeErrorValue(error_item: GeneralError, _oprot: TProtocol): Unit = {
        error_item.write(_oprot)
      }
    }

    /**
     * Extends ThriftResponse so that callers can use successField and firstException without
     * knowing the field layout.
     */
    class Result(
        val success: Option[InvokeResult],
        val error: Option[GeneralError],
        val _passthroughFields: Map[Short, TFieldBlob])
      extends ThriftResponse[InvokeResult] with ThriftStruct
      with Product2[Option[InvokeResult], Option[GeneralError]]
      with ValidatingThriftStruct[Result]
      with java.io.Serializable
    {
      def this(
        success: Option[InvokeResult] = None,
        error: Option[GeneralError] = None
      ) = this(
        success,
        error,
        Map.empty[Short, TFieldBlob]
      )

      def _1: Option[InvokeResult] = success
      def _2: Option[GeneralError] = error

      def toTuple: (Option[InvokeResult], Option[GeneralError]) = (
        success,
        error
      )

      def successField: Option[InvokeResult] = success
      /**
       * Lists the declared exception fields for ThriftResponse; with error as the only one,
       * firstException yields error when it is set.
       */
      def exceptionFields: Iterable[Option[ThriftException]] = Seq(error)

      /**
       * Writes only the defined options, so a Result with both set would write both fields and one
       * with neither writes an empty struct.
       */
      override def write(_oprot: TProtocol): Unit = {
        Result.validate(this)
        _oprot.writeStructBegin(Result.Struct)
        if (success.isDefined) Result.writeSuccessField(success.get, _oprot)
        if (error.isDefined) Result.writeErrorField(error.get, _oprot)
        if (_passthroughFields.nonEmpty) {
          _passthroughFields.values.foreach { _.write(_oprot) }
        }
        _oprot.writeFieldStop()
        _oprot.writeStructEnd()
      }

      def copy(
        success: Option[InvokeResult] = this.success,
        error: Option[GeneralError] = this.error,
        _passthroughFields: Map[Short, TFieldBlob] = this._passthroughFields
      ): Result =
        // Keeps the passthrough fields unless a replacement map is given.
        new Result(
          success,
          error,
          _passthroughFields
        )

      override def canEqual(other: Any): Boolean = other.isInstanceOf[Result]

      private def _equals(x: Result, y: Result): Boolean =
          x.productArity == y.productArity &&
          x.productIterator.sameElements(y.productIterator) &&
          x._passthroughFields == y._passthroughFields

      override def equals(other: Any): Boolean =
        canEqual(other) &&
          _equals(this, other.asInstanceOf[Result])

      override def hashCode(): Int = {
        val hash = ScalaRunTime._hashCode(this)
        hash
      }

      override def toString(): String = ScalaRunTime._toString(this)

      override def productArity: Int = 2

      override def productElement(n: Int): Any = n match {
        case 0 => this.success
        case 1 => this.error
        case _ => throw new IndexOutOfBoundsException(n.toString)
      }

      override def productPrefix: String = "Result"

      def _codec: ValidatingThriftStructCodec3[Result] = Result
    }

    val annotations: Map[String, String] = Map.empty[String, String]

    /**
     * Shapes of an Invoke implementation: a plain function over Args, or a request/response form
     * that also carries headers.
     */
    type FunctionType = Args => Future[InvokeResult]
    type ReqRepFunctionType = Request[Args] => Future[Response[InvokeResult]]
    type ServiceIfaceServiceType = Service[Args, SuccessType]
    type ServicePerEndpointServiceType = Service[Args, SuccessType]
    type ReqRepServicePerEndpointServiceType = Service[Request[Args], Response[SuccessType]]

    /**
     * Lifts a function into a Service without adding any behaviour.
     */
    def toServiceIfaceService(f: FunctionType): ServiceIfaceServiceType =
      Service.mk { args: Args => f(args) }

    def toServicePerEndpointService(f: FunctionType): ServicePerEndpointServiceType =
      Service.mk { args: Args => f(args) }

    def toReqRepServicePerEndpointService(f: ReqRepFunctionType): ReqRepServicePerEndpointServiceType =
      Service.mk { request: Request[Args] => f(request) }

    private[this] val toResult: SuccessType => Result = { res =>
      Result(success = Some(res))
    }

    /**
     * The method name on the wire; the client encodes its CALL message with the same literal
     * "Invoke".
     */
    val name: String = "Invoke"
    val serviceName: String = "InvokeChannel"
    val argsCodec = Args
    val responseCodec = Result
    /**
     * Not oneway, so every call expects a reply message.
     */
    val oneway: Boolean = false
  }

  // Keep for compatibility
  val invoke$args = Invoke.Args
  type invoke$args = Invoke.Args

  val invoke$result = Invoke.Result
  type invoke$result = Invoke.Result

  /**
   * Request/response form of the endpoint, where the service sees a Request wrapping Args together
   * with headers and returns a Response rather than the bare result.
   */
  trait ReqRepServicePerEndpoint
    extends ToThriftService
    with Filterable[ReqRepServicePerEndpoint]
  {
    self =>

    def invoke: Service[Request[Invoke.Args], Response[Invoke.SuccessType]]
    def withInvoke(invoke: Service[Request[Invoke.Args], Response[Invoke.SuccessType]]): ReqRepServicePerEndpoint = self
    def filtered(filter: com.twitter.finagle.Filter.TypeAgnostic): ReqRepServicePerEndpoint = self
    /**
     * Converts back to the method-style interface through ReqRepMethodPerEndpoint, which builds
     * the Request from local-context headers.
     */
    def toThriftService: ThriftService = ReqRepMethodPerEndpoint(this)

    def asClosable: Closable = Closable.nop
  }

  object ReqRepServicePerEndpoint {
    private final class ReqRepServicePerEndpointImpl(
      override val invoke: Service[Request[Invoke.Args], Response[Invoke.SuccessType]]
    ) extends ReqRepServicePerEndpoint {
      override def withInvoke(invoke: Service[Request[Invoke.Args], Response[Invoke.SuccessType]]): ReqRepServicePerEndpoint =
        new ReqRepServicePerEndpointImpl(invoke)

      override def filtered(filter: com.twitter.finagle.Filter.TypeAgnostic): ReqRepServicePerEndpoint =
        // As with ServicePerEndpointImpl, the filter is specialised to the Request and Response
        // types and placed in front of invoke.
        new ReqRepServicePerEndpointImpl(filter.toFilter.andThen(invoke))

      override def asClosable: Closable =
        Closable.all(invoke)
    }

    def apply(
      invoke: Service[Request[Invoke.Args], Response[Invoke.SuccessType]]
    ): ReqRepServicePerEndpoint =
      new ReqRepServicePerEndpointImpl(
        invoke
      )
  }

  /**
   * Older interface shape; converting it to a ThriftService wraps it in MethodIface.
   */
  trait BaseServiceIface extends ToThriftService {
    def invoke: Service[Invoke.Args, Invoke.SuccessType]
    def toThriftService: ThriftService = new MethodIface(this)
  }

  trait MethodPerEndpoint extends InvokeChannel[Future] {
    def invoke(name: String, func: String, parameters: scala.collection.Map[String, String] = scala.collection.Map[String, String]()): Future[InvokeResult]
  }


  /**
   * Looks up Invoke by its ThriftMethod key and casts the type-erased service to the typed form,
   * which the runtime cannot check. A map without Invoke throws IllegalArgumentException listing
   * the keys it did hold.
   */
  def unsafeBuildFromMethods(methods: Map[ThriftMethod, Service[Request[_], Response[_]]]): ReqRepServicePerEndpoint = {
    ReqRepServicePerEndpoint(
      methods.get(Invoke) match {
        case Some(svc) => svc.asInstanceOf[Service[Request[Invoke.Args], Response[Invoke.SuccessType]]]
        case _ =>
          throw new IllegalArgumentException(s"No implementation found for method Invoke in ${methods.keySet}")
      }
    )
  }


  /**
   * Filtering copies the case class with the wrapped service, so the original ServiceIface is left
   * unchanged.
   */
  case class ServiceIface(
      invoke: Service[Invoke.Args, Invoke.SuccessType])
    extends BaseServiceIface with ThriftServiceIface.Filterable[ServiceIface]
  {
    def filtered(filter: com.twitter.finagle.Filter.TypeAgnostic): ServiceIface =
      copy(invoke = filter.toFilter.andThen(invoke))
  }

  /**
   * Implicit builder that Finagle client APIs resolve when a ServicePerEndpoint is requested; it
   * wraps the raw byte service with Finagle's per-method encoding for Invoke.
   */
  implicit object ServicePerEndpointBuilder
    extends ServicePerEndpointBuilder[ServicePerEndpoint] {

    def servicePerEndpoint(
      thriftService: Service[ThriftClientRequest, Array[Byte]],
      clientParam: RichClientParam
    ): ServicePerEndpoint = {
      ServicePerEndpoint(
        invoke = ThriftServiceIface(Invoke, thriftService, clientParam)
      )
    }
  }

  implicit object ReqRepServicePerEndpointBuilder
    extends ReqRepServicePerEndpointBuilder[ReqRepServicePerEndpoint] {

    def servicePerEndpoint(
      thriftService: Service[ThriftClientRequest, Array[Byte]],
      clientParam: RichClientParam
    ): ReqRepServicePerEndpoint =
      // Builds the request/response endpoint the same way, through Finagle's ReqRep wrapper for
      // Invoke.
      ReqRepServicePerEndpoint(
        invoke = ThriftReqRepServicePerEndpoint(Invoke, thriftService, clientParam)
      )

  }

  implicit object ServiceIfaceBuilder extends ServiceIfaceBuilder[ServiceIface] {
    def newServiceIface(
      binaryService: Service[ThriftClientRequest, Array[Byte]],
      clientParam: RichClientParam
    ): ServiceIface =
      new ServiceIface(
        invoke = ThriftServiceIface(Invoke, binaryService, clientParam))
    }

  /**
   * Adapts a BaseServiceIface to method calls by packing the arguments into Args.
   */
  class MethodIface(serviceIface: BaseServiceIface) extends FutureIface {
    def invoke(name: String, func: String, parameters: scala.collection.Map[String, String] = scala.collection.Map[String, String]()) = serviceIface.invoke(Invoke.Args(name, func, parameters))
  }
  
  
  object MethodPerEndpoint {
    /**
     * The trailing braces create an anonymous subclass, which is required because
     * MethodPerEndpointImpl's constructor is protected.
     */
    def apply(servicePerEndpoint: ServicePerEndpoint): MethodPerEndpoint = new MethodPerEndpointImpl(servicePerEndpoint) {}

    class MethodPerEndpointImpl protected (servicePerEndpoint: ServicePerEndpoint) 
          extends MethodPerEndpoint {
      def invoke(name: String, func: String, parameters: scala.collection.Map[String, String] = scala.collection.Map[String, String]()) = servicePerEndpoint.invoke(Invoke.Args(name, func, parameters))
      /**
       * Closing the method view closes the endpoint it wraps.
       */
      override def asClosable: Closable = servicePerEndpoint.asClosable
    }
  
  }

  object ReqRepMethodPerEndpoint {
    def apply(servicePerEndpoint: ReqRepServicePerEndpoint): MethodPerEndpoint = new ReqRepMethodPerEndpointImpl(servicePerEndpoint) {}

    class ReqRepMethodPerEndpointImpl protected (servicePerEndpoint: ReqRepServicePerEndpoint)
      extends MethodPerEndpoint
    {
      def invoke(name: String, func: String, parameters: scala.collection.Map[String, String] = scala.collection.Map[String, String]()) = {
        // Reuses request headers already present in the local context, or starts a new set, so
        // headers set by the caller travel with the Request.
        // ThriftReqRepServicePerEndpoint.transformResult then unwraps the Response into the
        // InvokeResult future.
        val requestCtx = Contexts.local.getOrElse(Headers.Request.Key, () => Headers.Request.newValues)
        val scroogeRequest: Request[Invoke.Args] = Request(requestCtx.values, Invoke.Args(name, func, parameters))
        servicePerEndpoint.invoke(scroogeRequest)
          .transform(ThriftReqRepServicePerEndpoint.transformResult)
      }

      override def asClosable: Closable = servicePerEndpoint.asClosable
    }
  }

  /**
   * Implicit builders like this one let Finagle's client APIs choose the wrapper type from the
   * requested interface; each one delegates to the matching apply or constructor above.
   */
  implicit object MethodPerEndpointBuilder
    extends MethodPerEndpointBuilder[ServicePerEndpoint, MethodPerEndpoint]
  {

    def methodPerEndpoint(servicePerEndpoint: ServicePerEndpoint): MethodPerEndpoint =
      MethodPerEndpoint(servicePerEndpoint)

  }

  implicit object ThriftServiceBuilder
    extends ThriftServiceBuilder[ServicePerEndpoint, InvokeChannel[Future]] {

    /**
     * Returns the same MethodPerEndpoint adapter that MethodPerEndpointBuilder produces.
     */
    def build(servicePerEndpoint: ServicePerEndpoint): MethodPerEndpoint =
      MethodPerEndpoint(servicePerEndpoint)
  }

  implicit object ReqRepMethodPerEndpointBuilder
      extends ReqRepMethodPerEndpointBuilder[ReqRepServicePerEndpoint, MethodPerEndpoint] {

    def methodPerEndpoint(
      servicePerEndpoint: ReqRepServicePerEndpoint
    ): MethodPerEndpoint =
      ReqRepMethodPerEndpoint(servicePerEndpoint)

  }

  implicit object ReqRepThriftServiceBuilder
      extends ReqRepThriftServiceBuilder[ReqRepServicePerEndpoint, InvokeChannel[Future]] {

    /**
     * Returns the header-aware adapter, matching ReqRepMethodPerEndpointBuilder.
     */
    def build(servicePerEndpoint: ReqRepServicePerEndpoint): MethodPerEndpoint =
      ReqRepMethodPerEndpoint(servicePerEndpoint)
  }

  implicit object MethodIfaceBuilder extends MethodIfaceBuilder[ServiceIface, InvokeChannel[Future]] {
    def newMethodIface(serviceIface: ServiceIface): MethodIface = new MethodIface(serviceIface)
  }

  /**
   * Combines the byte-level client behaviour of InvokeChannel$FinagleClient with the FutureIface
   * and MethodPerEndpoint types, so one object fits whichever of these interfaces a caller asks
   * for.
   */
  class FinagledClient(
    service: Service[ThriftClientRequest, Array[Byte]],
    clientParam: RichClientParam)
      extends InvokeChannel$FinagleClient(
        service,
        clientParam)
      with FutureIface
      with MethodPerEndpoint {
    def this(
      service: Service[ThriftClientRequest, Array[Byte]],
      protocolFactory: TProtocolFactory = Protocols.binaryFactory(),
      serviceName: String = "InvokeChannel",
      stats: StatsReceiver = NullStatsReceiver,
      responseClassifier: ResponseClassifier = ResponseClassifier.Default
    ) = this(
      service,
      RichClientParam(
        protocolFactory = protocolFactory,
        serviceName = serviceName,
        clientStats = stats,
        responseClassifier = responseClassifier
      )
    )

    /**
     * Unlike the parent's four-argument constructor, this one builds RichClientParam directly and
     * leaves responseClassifier at RichClientParam's own default.
     */
    def this(
      service: Service[ThriftClientRequest, Array[Byte]],
      protocolFactory: TProtocolFactory,
      serviceName: String,
      stats: StatsReceiver
    ) = this(
      service,
      RichClientParam(
        protocolFactory = protocolFactory,
        serviceName = serviceName,
        clientStats = stats
      )
    )
  }

  /**
   * Server wrapper around a user implementation; its secondary constructor builds RichServerParam
   * from a protocol factory and a name that defaults to "InvokeChannel".
   */
  class FinagledService(
    iface: InvokeChannel[Future],
    serverParam: RichServerParam)
      extends InvokeChannel$FinagleService(
        iface,
        serverParam)
  {
    def this(
      iface: InvokeChannel[Future],
      protocolFactory: TProtocolFactory,
      serviceName: String = "InvokeChannel"
    ) = this(
      iface,
      RichServerParam(protocolFactory, serviceName)
    )
  }

  /**
   * Server-side parts for Invoke: encoding replies and exception messages into a per-thread
   * reusable buffer, per-method stats, and the invoke filter chain built once when the Filter is
   * created.
   */
  class Filter(serverParam: RichServerParam) {
    private[this] def protocolFactory: TProtocolFactory = serverParam.restrictedProtocolFactory
    private[this] def serviceName: String = serverParam.serviceName
    private[this] def responseClassifier: ResponseClassifier =
      serverParam.responseClassifier
    private[this] def stats: StatsReceiver = serverParam.serverStats
    /**
     * Per-method counters are kept only when requested and when the stats receiver is not the null
     * receiver, so otherwise the stats work below is skipped.
     */
    private[this] def perEndpointStats: Boolean =
      serverParam.perEndpointStats && !stats.isNull

    private[this] def maxReusableBufferSize: Int = serverParam.maxThriftBufferSize
    private[this] val tlReusableBuffer = new TReusableBuffer(maxThriftBufferSize = maxReusableBufferSize)

    /**
     * Encodes an EXCEPTION message that carries a TApplicationException with the given code and
     * message, echoing seqid so the client can match it to its call. The buffer is reset in the
     * finally whether or not writing succeeds.
     */
    private[mocking] def exception(name: String, seqid: Int, code: Int, message: String): Buf = {
      val x = new TApplicationException(code, message)

      val memoryBuffer = tlReusableBuffer.get()
      try {
        val oprot = protocolFactory.getProtocol(memoryBuffer)

        oprot.writeMessageBegin(new TMessage(name, TMessageType.EXCEPTION, seqid))
        x.write(oprot)
        oprot.writeMessageEnd()
        oprot.getTransport().flush()
        Buf.ByteArray.Shared(memoryBuffer.getArray, 0, memoryBuffer.length)
      } finally {
        tlReusableBuffer.reset()
      }
    }

    /**
     * Works like exception but writes a REPLY message whose body is the Result struct; a
     * GeneralError also travels this way, inside Result's error field.
     */
    private def reply(name: String, seqid: Int, result: ThriftStruct): Buf = {
      val memoryBuffer = tlReusableBuffer.get()
      try {
        val oprot = protocolFactory.getProtocol(memoryBuffer)

        oprot.writeMessageBegin(new TMessage(name, TMessageType.REPLY, seqid))
        result.write(oprot)
        oprot.writeMessageEnd()

        oprot.getTransport().flush()
        Buf.ByteArray.Shared(memoryBuffer.getArray, 0, memoryBuffer.length)
      } finally {
        tlReusableBuffer.reset()
      }
    }

    /**
     * Creates the four stat handles under one scope: the requests, success and failures counters,
     * plus a failures scope for per-exception counters.
     */
    private object ThriftMethodStats {
      def apply(stats: StatsReceiver): ThriftMethodStats = ThriftMethodStats(
        stats.counter("requests"),
        stats.counter("success"),
        stats.counter("failures"),
        stats.scope("failures")
      )
    }

    private case class ThriftMethodStats(
      requestsCounter: Counter,
      successCounter: Counter,
      failuresCounter: Counter,
      failuresScope: StatsReceiver)

    private def missingResult(name: String) =
      new TApplicationException(
        TApplicationException.MISSING_RESULT,
        name + " failed: unknown result"
      )

    private def setServiceName(ex: Throwable): Throwable =
      if (serviceName != "") {
        ex match {
          case s: SourcedException =>
            s.serviceName = serviceName
          case _ =>
        }
        ex
      } else {
        ex
      }

    /**
     * The scope is service then method, for example InvokeChannel/Invoke/requests, or
     * Invoke/requests when serviceName is empty; the handles are looked up again on every call.
     */
    private def recordRequest(method: ThriftMethod): Unit =
      if (perEndpointStats) {
        val methodStats = if (serviceName == "") {
          ThriftMethodStats(stats.scope(method.name))
        } else {
          ThriftMethodStats(stats.scope(serviceName).scope(method.name))
        }
        methodStats.requestsCounter.incr()
      }

    private def recordResponse(reqRep: ReqRep, method: ThriftMethod): Unit = {
      // The ReqRep is stored through ServerToReqRep on every call, including when per-method stats
      // are off.
      com.twitter.finagle.thrift.ServerToReqRep.setCtx(reqRep)
      if (perEndpointStats) {
        val methodStats = if (serviceName == "") {
          ThriftMethodStats(stats.scope(method.name))
        } else {
          ThriftMethodStats(stats.scope(serviceName).scope(method.name))
        }

        // A Failed class with a Throw also increments a counter named after the exception's class
        // chain under the failures scope.
        responseClassifier.applyOrElse(reqRep, ResponseClassifier.Default) match {
          case ResponseClass.Successful(_) =>
            methodStats.successCounter.incr()
          case ResponseClass.Failed(_) =>
            methodStats.failuresCounter.incr()
            reqRep.response match {
              case Throw(ex) =>
                methodStats.failuresScope.counter(com.twitter.util.Throwables.mkString(ex): _*).incr()
              case _ =>
            }
        }
      }
    }

    /**
     * Outermost filter: it counts the request, then maps each kind of RichResponse to a ReqRep for
     * classification and hands the encoded bytes back. Successful responses record their success
     * value, protocol errors and Thrift exceptions record a Throw, and a failed future is recorded
     * against the raw (protocol, seqid) request and passed on.
     */
    protected final def perMethodStatsFilter(
      method: ThriftMethod
    ): com.twitter.finagle.Filter[(TProtocol, Int), Array[Byte], (TProtocol, Int), RichResponse[method.Args, method.Result]] =
      new com.twitter.finagle.Filter[(TProtocol, Int), Array[Byte], (TProtocol, Int), RichResponse[method.Args, method.Result]] {
        def apply(
          req: (TProtocol, Int),
          service: Service[(TProtocol, Int), RichResponse[method.Args, method.Result]]
        ): Future[Array[Byte]] = {
          recordRequest(method)

          service(req).transform {
            case Return(value) =>
              value match {
                case response: SuccessfulResponse[method.Args, method.Result] =>
                  // In this chain SuccessfulResponse is built only by serdeFilter, always with
                  // success set, so get does not fail here.
                  recordResponse(ReqRep(response.input, Return(response.result.successField.get)), method)
                case response: ProtocolExceptionResponse[method.Args, method.Result] =>
                  recordResponse(ReqRep(response.input, Throw(response.exception)), method)
                case response: ThriftExceptionResponse[method.Args, method.Result] =>
                  val rep = response.ex match {
                    // A null exception is recorded as a MISSING_RESULT built from serviceName, for
                    // example "InvokeChannel failed: unknown result".
                    case null => missingResult(serviceName)
                    case ex => setServiceName(ex)
                  }
                  recordResponse(ReqRep(response.input, Throw(rep)), method)
              }
              // The encoded reply is returned as a byte array whatever the classification was.
              Future.value(Buf.ByteArray.Owned.extract(value.response))
            case t @ Throw(_) =>
              recordResponse(ReqRep(req, t), method)
              Future.const(t.cast[Array[Byte]])
          }
        }
      }

    /**
     * Built once per Filter and run in this order: stats, then protocol errors, then serde, then
     * the user's implementation. Each request is a protocol already positioned past the message
     * header, paired with the call's seqid.
     */
    val invoke = {
      val statsFilter = perMethodStatsFilter(Invoke)

      val protocolExnFilter = new SimpleFilter[(TProtocol, Int), RichResponse[Invoke.Args, Invoke.Result]] {
        def apply(
          request: (TProtocol, Int),
          service: Service[(TProtocol, Int), RichResponse[Invoke.Args, Invoke.Result]]
        ): Future[RichResponse[Invoke.Args, Invoke.Result]] = {
          val iprot = request._1
          val seqid = request._2
          val res = service(request)
          res.transform[RichResponse[Invoke.Args, Invoke.Result]] {
            // Catches TProtocolException, such as a wrong field type met in Args.decode.
            // readMessageEnd finishes the message that decode abandoned, and the reply is an
            // EXCEPTION with PROTOCOL_ERROR and the original text. The input is null because no
            // Args were decoded, and any other outcome is passed through unchanged.
            case Throw(e: TProtocolException) => {
              iprot.readMessageEnd()
              Future.value(
                ProtocolExceptionResponse(
                  null,
                  exception("Invoke", seqid, TApplicationException.PROTOCOL_ERROR, e.getMessage),
                  new TApplicationException(TApplicationException.PROTOCOL_ERROR, e.getMessage)
                )
              )
            }
            case _ => res
          }
        }
      }

      val serdeFilter = new com.twitter.finagle.Filter[(TProtocol, Int), RichResponse[Invoke.Args, Invoke.Result], Invoke.Args, InvokeResult] {
        def apply(
          request: (TProtocol, Int),
          service: Service[Invoke.Args, InvokeResult]
        ): Future[RichResponse[Invoke.Args, Invoke.Result]] = {
          val iprot = request._1
          val seqid = request._2
          // Decoding and readMessageEnd both happen before the user service runs, so a malformed
          // request never reaches the implementation.
          val args = Invoke.Args.decode(iprot)
          iprot.readMessageEnd()
          val res = service(args)
          res.transform[RichResponse[Invoke.Args, Invoke.Result]] {
            case Return(value) =>
              // A success is wrapped into Result.success and encoded as a REPLY, with the decoded
              // args kept for stats.
              val methodResult = Invoke.Result(success = Some(value))
              Future.value(
                SuccessfulResponse(args, reply("Invoke", seqid, methodResult), methodResult)
              )
            // A GeneralError from the implementation is a declared Thrift exception: it goes back
            // as an ordinary REPLY with Result.error set, and perMethodStatsFilter sees a
            // ThriftExceptionResponse.
            case Throw(e: GeneralError) =>
              Future.value(
                ThriftExceptionResponse(args, reply("Invoke", seqid, Invoke.Result(error = Some(e))), e)
              )
            // Any other failure is not encoded here; the failed future propagates up through
            // protocolExnFilter and the stats filter.
            case t @ Throw(_) =>
              Future.const(t.cast[RichResponse[Invoke.Args, Invoke.Result]])
          }
        }
      }

      statsFilter.andThen(protocolExnFilter).andThen(serdeFilter)
    }
  }
}
