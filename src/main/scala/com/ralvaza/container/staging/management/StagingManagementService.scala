/*
 * Defines the wire contract of the staging management service: a trait of thirteen methods over a
 * result wrapper F, and a companion that holds, per method, Args and Result structs with their
 * codecs. Client adapters turn plain calls into Args, or into SRequest values carrying headers,
 * and pass them to per-endpoint services. The server-side Filter decodes Args from a protocol
 * whose message header is already read, calls a typed service and encodes a REPLY or EXCEPTION
 * message. All structs share the writeStruct, writeField and readStruct helpers, so every codec
 * keeps one layout: arguments from id 1, success at id 0, declared exceptions from id 1.
 */
package com.ralvaza.container.staging.management

import com.twitter.finagle.Service
import com.twitter.finagle.context.Contexts
import com.twitter.finagle.thrift._
import com.twitter.finagle.thrift.service.ThriftReqRepServicePerEndpoint
import com.twitter.io.Buf
import com.twitter.scrooge.{ Request => SRequest, Response => SResponse }
import com.twitter.scrooge.ThriftMethod
import com.twitter.scrooge.{TReusableBuffer, ThriftException, ThriftResponse, ThriftStruct, ThriftStructCodec3}
import com.twitter.util.{Closable, Future, Return, Throw}
import org.apache.thrift.TApplicationException
import org.apache.thrift.protocol._

import scala.language.higherKinds

/**
 * F is the result wrapper; FinagleService uses it with Future.
 */
trait StagingManagementService[+F[_]] {

  /**
   * Get table staging entry info without actual data
   */
  def getStagingEntry(connectionString: String, tableName: String): F[StagingEntry]

  /**
   * Get all tables staging entries info without actual data
   */
  def getStagingEntries(connectionString: String): F[Seq[StagingEntry]]

  /**
   * Clear table staging data
   */
  def clearStagingData(connectionString: String, tableName: String): F[ClearStagingResult]

  /**
   * Clear table staging data by id
   */
  def clearStagingDataById(connectionString: String, id: Long): F[ClearStagingResult]

  /**
   * Clear all table staging data
   */
  def clearAllStagingData(connectionString: String): F[ClearStagingResult]

  /**
   * Trigger staging for a table
   */
  def triggerStagingForTable(connectionString: String, tableName: String): F[TriggerStagingResult]

  /**
   * Trigger staging using custom SQL
   */
  def triggerStagingForSql(connectionString: String, customSql: String): F[TriggerStagingResult]

  /**
   * Cancel staging for a table
   */
  def cancelStaging(connectionString: String, tableName: String): F[CancelStagingResult]

  /**
   * Cancel staging by id
   */
  def cancelStagingById(connectionString: String, id: Long): F[CancelStagingResult]

  /**
   * Schedule staging for a table
   */
  def scheduleStaging(connectionString: String, tableName: String): F[ScheduleResult]

  /**
   * Schedule staging by id
   */
  def scheduleStagingById(connectionString: String, id: Long): F[ScheduleResult]

  /**
   * Unschedule staging for a table
   */
  def unscheduleStaging(connectionString: String, tableName: String): F[UnscheduleResult]

  /**
   * Unschedule staging by id
   */
  def unscheduleStagingById(connectionString: String, id: Long): F[UnscheduleResult]

  /**
   * Implementations with nothing to release can keep this no-op. Both adapters in the companion
   * override it to forward to the per-endpoint service they wrap, and FinagleClient returns its
   * underlying Finagle service, so closing the method-style view closes what sits beneath it.
   */
  def asClosable: Closable = Closable.nop
}

/**
 * Keep the three lists in this object in step: the methods set, the lookups in
 * unsafeBuildFromMethods and the Args/Result aliases. Each covers the same thirteen methods.
 */
object StagingManagementService extends GeneratedThriftService {

  /**
   * This service declares no annotations, so the map is empty.
   */
  override val annotations: Map[String, String] = {
    Map.empty[String, String]
  }

  /**
   * unsafeBuildFromMethods fails unless it gets an implementation for every member of this set.
   */
  override val methods: Set[ThriftMethod] = Set(
    GetStagingEntry,
    GetStagingEntries,
    ClearStagingData,
    ClearStagingDataById,
    ClearAllStagingData,
    TriggerStagingForTable,
    TriggerStagingForSql,
    CancelStaging,
    CancelStagingById,
    ScheduleStaging,
    ScheduleStagingById,
    UnscheduleStaging,
    UnscheduleStagingById
  )

  /**
   * Builds a ReqRepServicePerEndpoint from one service per method; every method of
   * this service must have an implementation in `methods`.
   */
  override def unsafeBuildFromMethods(methods: Map[ThriftMethod, Service[SRequest[_], SResponse[_]]]): ReqRepServicePerEndpoint = {
    // Each lookup fails fast on the first missing method. The message lists the keys that were
    // supplied, which shows which method is absent. Extra keys in the map are ignored.
    val getStagingEntry = methods.get(GetStagingEntry) match {
      // Type arguments are erased at runtime, so this cast checks nothing. A service with the
      // wrong Args or SuccessType gets through here and only fails when a request reaches it.
      case Some(impl) => impl.asInstanceOf[Service[SRequest[GetStagingEntry.Args], SResponse[GetStagingEntry.SuccessType]]]
      // The lookups run in this fixed order, so a map lacking two methods reports only the earlier
      // one; for example, a map without GetStagingEntry and UnscheduleStaging throws here naming
      // GetStagingEntry, and no later lookup runs.
      case _ => throw new IllegalArgumentException(s"No implementation found for method GetStagingEntry in ${methods.keySet}")
    }
    // Every following block repeats the lookup and cast above for one method. The local names
    // match the parameter names of the ReqRepServicePerEndpoint constructor, which keeps the
    // positional call at the end readable.
    val getStagingEntries = methods.get(GetStagingEntries) match {
      case Some(impl) => impl.asInstanceOf[Service[SRequest[GetStagingEntries.Args], SResponse[GetStagingEntries.SuccessType]]]
      case _ => throw new IllegalArgumentException(s"No implementation found for method GetStagingEntries in ${methods.keySet}")
    }
    val clearStagingData = methods.get(ClearStagingData) match {
      case Some(impl) => impl.asInstanceOf[Service[SRequest[ClearStagingData.Args], SResponse[ClearStagingData.SuccessType]]]
      case _ => throw new IllegalArgumentException(s"No implementation found for method ClearStagingData in ${methods.keySet}")
    }
    val clearStagingDataById = methods.get(ClearStagingDataById) match {
      case Some(impl) => impl.asInstanceOf[Service[SRequest[ClearStagingDataById.Args], SResponse[ClearStagingDataById.SuccessType]]]
      case _ => throw new IllegalArgumentException(s"No implementation found for method ClearStagingDataById in ${methods.keySet}")
    }
    val clearAllStagingData = methods.get(ClearAllStagingData) match {
      case Some(impl) => impl.asInstanceOf[Service[SRequest[ClearAllStagingData.Args], SResponse[ClearAllStagingData.SuccessType]]]
      case _ => throw new IllegalArgumentException(s"No implementation found for method ClearAllStagingData in ${methods.keySet}")
    }
    val triggerStagingForTable = methods.get(TriggerStagingForTable) match {
      case Some(impl) => impl.asInstanceOf[Service[SRequest[TriggerStagingForTable.Args], SResponse[TriggerStagingForTable.SuccessType]]]
      case _ => throw new IllegalArgumentException(s"No implementation found for method TriggerStagingForTable in ${methods.keySet}")
    }
    val triggerStagingForSql = methods.get(TriggerStagingForSql) match {
      case Some(impl) => impl.asInstanceOf[Service[SRequest[TriggerStagingForSql.Args], SResponse[TriggerStagingForSql.SuccessType]]]
      case _ => throw new IllegalArgumentException(s"No implementation found for method TriggerStagingForSql in ${methods.keySet}")
    }
    val cancelStaging = methods.get(CancelStaging) match {
      case Some(impl) => impl.asInstanceOf[Service[SRequest[CancelStaging.Args], SResponse[CancelStaging.SuccessType]]]
      case _ => throw new IllegalArgumentException(s"No implementation found for method CancelStaging in ${methods.keySet}")
    }
    val cancelStagingById = methods.get(CancelStagingById) match {
      case Some(impl) => impl.asInstanceOf[Service[SRequest[CancelStagingById.Args], SResponse[CancelStagingById.SuccessType]]]
      case _ => throw new IllegalArgumentException(s"No implementation found for method CancelStagingById in ${methods.keySet}")
    }
    val scheduleStaging = methods.get(ScheduleStaging) match {
      case Some(impl) => impl.asInstanceOf[Service[SRequest[ScheduleStaging.Args], SResponse[ScheduleStaging.SuccessType]]]
      case _ => throw new IllegalArgumentException(s"No implementation found for method ScheduleStaging in ${methods.keySet}")
    }
    val scheduleStagingById = methods.get(ScheduleStagingById) match {
      case Some(impl) => impl.asInstanceOf[Service[SRequest[ScheduleStagingById.Args], SResponse[ScheduleStagingById.SuccessType]]]
      case _ => throw new IllegalArgumentException(s"No implementation found for method ScheduleStagingById in ${methods.keySet}")
    }
    val unscheduleStaging = methods.get(UnscheduleStaging) match {
      case Some(impl) => impl.asInstanceOf[Service[SRequest[UnscheduleStaging.Args], SResponse[UnscheduleStaging.SuccessType]]]
      case _ => throw new IllegalArgumentException(s"No implementation found for method UnscheduleStaging in ${methods.keySet}")
    }
    val unscheduleStagingById = methods.get(UnscheduleStagingById) match {
      case Some(impl) => impl.asInstanceOf[Service[SRequest[UnscheduleStagingById.Args], SResponse[UnscheduleStagingById.SuccessType]]]
      case _ => throw new IllegalArgumentException(s"No implementation found for method UnscheduleStagingById in ${methods.keySet}")
    }

    // The arguments are passed by position, so their order must match the constructor's
    // parameters. Swapping two of them only compiles if the types agree.
    ReqRepServicePerEndpoint(
      getStagingEntry,
      getStagingEntries,
      clearStagingData,
      clearStagingDataById,
      clearAllStagingData,
      triggerStagingForTable,
      triggerStagingForSql,
      cancelStaging,
      cancelStagingById,
      scheduleStaging,
      scheduleStagingById,
      unscheduleStaging,
      unscheduleStagingById
    )
  }

/**
 * Each method gets a value alias for the Args or Result companion and a type alias of the same
 * name for the class. Callers can then both construct and name the type through this object.
 */
val getStagingEntryArgs = GetStagingEntry.Args
/**
 * A val and a type may share a name because Scala keeps terms and types apart. The val gives
 * access to the companion's codec, and the type names the case class; for example
 * getStagingEntryArgs.decode(iprot) yields a value of type getStagingEntryArgs.
 */
type getStagingEntryArgs = GetStagingEntry.Args
val getStagingEntryResult = GetStagingEntry.Result
type getStagingEntryResult = GetStagingEntry.Result
val getStagingEntriesArgs = GetStagingEntries.Args
type getStagingEntriesArgs = GetStagingEntries.Args
val getStagingEntriesResult = GetStagingEntries.Result
type getStagingEntriesResult = GetStagingEntries.Result
val clearStagingDataArgs = ClearStagingData.Args
type clearStagingDataArgs = ClearStagingData.Args
val clearStagingDataResult = ClearStagingData.Result
type clearStagingDataResult = ClearStagingData.Result
val clearStagingDataByIdArgs = ClearStagingDataById.Args
type clearStagingDataByIdArgs = ClearStagingDataById.Args
val clearStagingDataByIdResult = ClearStagingDataById.Result
type clearStagingDataByIdResult = ClearStagingDataById.Result
val clearAllStagingDataArgs = ClearAllStagingData.Args
type clearAllStagingDataArgs = ClearAllStagingData.Args
val clearAllStagingDataResult = ClearAllStagingData.Result
type clearAllStagingDataResult = ClearAllStagingData.Result
val triggerStagingForTableArgs = TriggerStagingForTable.Args
type triggerStagingForTableArgs = TriggerStagingForTable.Args
val triggerStagingForTableResult = TriggerStagingForTable.Result
type triggerStagingForTableResult = TriggerStagingForTable.Result
val triggerStagingForSqlArgs = TriggerStagingForSql.Args
type triggerStagingForSqlArgs = TriggerStagingForSql.Args
val triggerStagingForSqlResult = TriggerStagingForSql.Result
type triggerStagingForSqlResult = TriggerStagingForSql.Result
val cancelStagingArgs = CancelStaging.Args
type cancelStagingArgs = CancelStaging.Args
val cancelStagingResult = CancelStaging.Result
type cancelStagingResult = CancelStaging.Result
val cancelStagingByIdArgs = CancelStagingById.Args
type cancelStagingByIdArgs = CancelStagingById.Args
val cancelStagingByIdResult = CancelStagingById.Result
type cancelStagingByIdResult = CancelStagingById.Result
val scheduleStagingArgs = ScheduleStaging.Args
type scheduleStagingArgs = ScheduleStaging.Args
val scheduleStagingResult = ScheduleStaging.Result
type scheduleStagingResult = ScheduleStaging.Result
val scheduleStagingByIdArgs = ScheduleStagingById.Args
type scheduleStagingByIdArgs = ScheduleStagingById.Args
val scheduleStagingByIdResult = ScheduleStagingById.Result
type scheduleStagingByIdResult = ScheduleStagingById.Result
val unscheduleStagingArgs = UnscheduleStaging.Args
type unscheduleStagingArgs = UnscheduleStaging.Args
val unscheduleStagingResult = UnscheduleStaging.Result
type unscheduleStagingResult = UnscheduleStaging.Result
val unscheduleStagingByIdArgs = UnscheduleStagingById.Args
type unscheduleStagingByIdArgs = UnscheduleStagingById.Args
val unscheduleStagingByIdResult = UnscheduleStagingById.Result
type unscheduleStagingByIdResult = UnscheduleStagingById.Result

  // This trait is visible only inside the management package.
  private[management] trait BaseServiceIface {

    /**
     * Wraps this implementation in MethodIface so it can serve as a ThriftService.
     */
    def toThriftService: ThriftService = new StagingManagementService.MethodIface(this)
  }

  // Written from _root_ because a bare name here would refer back to this alias itself, which is
  // cyclic; the alias points at the package-level type with the same simple name.
  type ServicePerEndpoint = _root_.com.ralvaza.container.staging.management.ServicePerEndpoint
  // unsafeBuildFromMethods returns this type, and the ReqRepServicePerEndpoint object below builds
  // values of it through its private implementation class.
  type ReqRepServicePerEndpoint = _root_.com.ralvaza.container.staging.management.ReqRepServicePerEndpoint
  // The return type of both MethodPerEndpoint.apply and ReqRepMethodPerEndpoint.apply: the
  // Future-based trait mixed with ThriftService.
  type MethodPerEndpoint = StagingManagementService[Future] with ThriftService

  /**
   * What the thirteen methods share: the function and service types built on their Args and
   * SuccessType, and the service they belong to.
   */
  private[management] abstract class StagingManagementMethod extends ThriftMethod {
    /**
     * Args and SuccessType are abstract here and fixed by each method object below, so these
     * aliases become concrete per method; for ClearStagingDataById, FunctionType is
     * ClearStagingDataById.Args => Future[ClearStagingResult].
     */
    type FunctionType = Args => Future[SuccessType]
    type ReqRepFunctionType = SRequest[Args] => Future[SResponse[SuccessType]]
    type ServiceIfaceServiceType = Service[Args, SuccessType]
    type ServicePerEndpointServiceType = Service[Args, SuccessType]
    /**
     * The request-response form wraps Args in SRequest and SuccessType in SResponse, which carry
     * headers; ReqRepMethodPerEndpoint builds the SRequest, and ReqRepServicePerEndpointImpl
     * stores one service of this type per method.
     */
    type ReqRepServicePerEndpointServiceType = Service[SRequest[Args], SResponse[SuccessType]]

    /**
     * Each converter lifts a plain function into a Finagle Service with Service.mk; the first two
     * take the same function type and differ only in which alias they return.
     */
    def toServiceIfaceService(f: FunctionType): ServiceIfaceServiceType = Service.mk(f)
    def toServicePerEndpointService(f: FunctionType): ServicePerEndpointServiceType = Service.mk(f)
    def toReqRepServicePerEndpointService(f: ReqRepFunctionType): ReqRepServicePerEndpointServiceType = Service.mk(f)

    val annotations: Map[String, String] = Map.empty[String, String]
    /**
     * One service name for all thirteen methods; it is also the default service name FinagleClient
     * uses when none is given.
     */
    val serviceName: String = "StagingManagementService"
    /**
     * No method is one-way: Filter encodes a reply for each call that succeeds or fails with a
     * declared exception, and FinagleClient decodes a reply for each call it sends.
     */
    val oneway: Boolean = false
  }

  // Every Args and Result companion extends this, so encode delegates to the struct's own write
  // and each subclass supplies only decode; changing a struct's write therefore changes both paths
  // at once.
  private[management] abstract class StructCodec[T <: ThriftStruct] extends ThriftStructCodec3[T] {
    override def encode(_item: T, _oprot: TProtocol): Unit = _item.write(_oprot)
  }

  // The fields block is by-name, so it runs after writeStructBegin and before the STOP marker.
  // That marker ends the loop in readStruct on the reading side; without it the reader would treat
  // the following bytes as more fields of this struct.
  private[management] def writeStruct(_oprot: TProtocol, name: String)(fields: => Unit): Unit = {
    _oprot.writeStructBegin(new TStruct(name))
    fields
    _oprot.writeFieldStop()
    _oprot.writeStructEnd()
  }

  // ttype must match what the value block writes: readStruct skips unknown ids with
  // TProtocolUtil.skip using this declared type, so a field declared I32 but written with writeI64
  // would throw off every field after it when skipped.
  private[management] def writeField(_oprot: TProtocol, name: String, ttype: Byte, id: Short)(value: => Unit): Unit = {
    _oprot.writeFieldBegin(new TField(name, ttype, id))
    value
    _oprot.writeFieldEnd()
  }

  /**
   * Reads the fields of a struct by id until STOP. A field id that readField doesn't know is
   * skipped.
   */
  private[management] def readStruct(_iprot: TProtocol)(readField: PartialFunction[Short, Unit]): Unit = {
    // readStructBegin and readStructEnd bracket the loop, pairing with the begin and end that
    // writeStruct emits.
    _iprot.readStructBegin()
    var _field = _iprot.readFieldBegin()
    while (_field.`type` != TType.STOP) {
      // The match is on field id only; the type on the wire is consulted just for skipping. A
      // struct whose fields are all unknown decodes to the reader's starting values, for example
      // Args holding null strings.
      if (readField.isDefinedAt(_field.id)) readField(_field.id) else TProtocolUtil.skip(_iprot, _field.`type`)
      // readFieldEnd runs for handled and skipped fields alike, so each readFieldBegin is paired
      // with an end before the next one.
      _iprot.readFieldEnd()
      _field = _iprot.readFieldBegin()
    }
    _iprot.readStructEnd()
  }

  // The list header declares element type STRUCT and entries.size elements, and exactly that many
  // writes follow; an empty Seq writes a header of size 0 and no elements.
  private[management] def writeEntries(_oprot: TProtocol, entries: Seq[StagingEntry]): Unit = {
    _oprot.writeListBegin(new TList(TType.STRUCT, entries.size))
    entries.foreach(_.write(_oprot))
    _oprot.writeListEnd()
  }

  // Counterpart of writeEntries; the element type in the header is not checked, and every element
  // is decoded as a StagingEntry.
  private[management] def readEntries(_iprot: TProtocol): Seq[StagingEntry] = {
    val _list = _iprot.readListBegin()
    // Seq.fill runs the decode once per declared element, in order, each call consuming the next
    // element from the protocol; a size of 0 gives an empty Seq without reading further.
    val entries = Seq.fill(_list.size)(StagingEntry.decode(_iprot))
    _iprot.readListEnd()
    entries
  }

  /**
   * Get table staging entry info without actual data
   */
  object GetStagingEntry extends StagingManagementMethod {
    /**
     * The wire name of the method. FinagleClient passes the same literal to encodeRequest, and
     * Filter uses this value in its reply header, so the two strings have to agree for calls to
     * match.
     */
    val name: String = "GetStagingEntry"
    type SuccessType = StagingEntry

    /**
     * Field ids 1 and 2 are the wire contract. Args.decode matches fields by id in whatever order
     * they arrive, so reordering the two writes changes nothing for the reader while renumbering a
     * field breaks decoding on the other side.
     */
    case class Args(connectionString: String, tableName: String) extends ThriftStruct {
      override def write(_oprot: TProtocol): Unit = writeStruct(_oprot, "GetStagingEntry_args") {
        writeField(_oprot, "connectionString", TType.STRING, 1)(_oprot.writeString(connectionString))
        writeField(_oprot, "tableName", TType.STRING, 2)(_oprot.writeString(tableName))
      }
    }

    object Args extends StructCodec[Args] {
      override def decode(_iprot: TProtocol): Args = {
        // Both strings start as null, so a request that omits a field decodes to Args holding null
        // for it rather than failing here.
        var connectionString: String = null
        var tableName: String = null
        readStruct(_iprot) {
          // If the same id arrives twice, the later value overwrites the earlier one.
          case 1 => connectionString = _iprot.readString()
          case 2 => tableName = _iprot.readString()
        }
        // Args is built only after the whole struct has been read, once both fields hold their
        // final values.
        Args(connectionString, tableName)
      }
    }

    /**
     * All three fields default to None. FinagleClient's reply deserializer checks the exceptions
     * first through firstException, then success, and reports a MISSING_RESULT error when all
     * three are empty.
     */
    case class Result(success: Option[StagingEntry] = None, error: Option[StagingManagementServiceException] = None, notFound: Option[EntryNotFoundException] = None)
      extends ThriftResponse[StagingEntry] with ThriftStruct {
      def successField: Option[StagingEntry] = success
      /**
       * firstException looks through these in this order, so error comes before notFound; a Result
       * carrying both surfaces error.
       */
      def exceptionFields: Iterable[Option[ThriftException]] = Seq(error, notFound)
      override def write(_oprot: TProtocol): Unit = writeStruct(_oprot, "GetStagingEntry_result") {
        // Only defined fields are written, so Result() produces a struct holding just the STOP
        // marker, which the client decodes back to Result() and turns into a MISSING_RESULT error.
        success.foreach(s => writeField(_oprot, "success", TType.STRUCT, 0)(s.write(_oprot)))
        error.foreach(e => writeField(_oprot, "error", TType.STRUCT, 1)(e.write(_oprot)))
        notFound.foreach(e => writeField(_oprot, "notFound", TType.STRUCT, 2)(e.write(_oprot)))
      }
    }

    object Result extends StructCodec[Result] {
      override def decode(_iprot: TProtocol): Result = {
        // Decoding starts from all-None and copies in each known field as it arrives; ids other
        // than 0, 1 and 2 are skipped by readStruct.
        var result = Result()
        readStruct(_iprot) {
          // StagingEntry.decode reads the nested struct from the same protocol, leaving it
          // positioned at the next field of this Result.
          case 0 => result = result.copy(success = Some(StagingEntry.decode(_iprot)))
          case 1 => result = result.copy(error = Some(StagingManagementServiceException.decode(_iprot)))
          case 2 => result = result.copy(notFound = Some(EntryNotFoundException.decode(_iprot)))
        }
        result
      }
    }

    /**
     * Exposed through ThriftMethod; methodFilter in Filter reads each request through argsCodec.
     */
    val argsCodec: ThriftStructCodec3[Args] = Args
    val responseCodec: ThriftStructCodec3[Result] = Result
  }

  /**
   * Get all tables staging entries info without actual data
   */
  object GetStagingEntries extends StagingManagementMethod {
    val name: String = "GetStagingEntries"
    /**
     * The only method whose success value is a list rather than a single struct or enum, so its
     * Result goes through writeEntries and readEntries.
     */
    type SuccessType = Seq[StagingEntry]

    /**
     * Only field 1 exists; a request that also carries a field 2 is accepted and that field
     * skipped.
     */
    case class Args(connectionString: String) extends ThriftStruct {
      override def write(_oprot: TProtocol): Unit = writeStruct(_oprot, "GetStagingEntries_args") {
        writeField(_oprot, "connectionString", TType.STRING, 1)(_oprot.writeString(connectionString))
      }
    }

    object Args extends StructCodec[Args] {
      override def decode(_iprot: TProtocol): Args = {
        var connectionString: String = null
        readStruct(_iprot) {
          case 1 => connectionString = _iprot.readString()
        }
        Args(connectionString)
      }
    }

    case class Result(success: Option[Seq[StagingEntry]] = None, error: Option[StagingManagementServiceException] = None)
      extends ThriftResponse[Seq[StagingEntry]] with ThriftStruct {
      def successField: Option[Seq[StagingEntry]] = success
      def exceptionFields: Iterable[Option[ThriftException]] = Seq(error)
      override def write(_oprot: TProtocol): Unit = writeStruct(_oprot, "GetStagingEntries_result") {
        // The success field is declared LIST, matching the header writeEntries emits; an empty Seq
        // is still Some and is written as a list of size 0, distinct from an absent success.
        success.foreach(s => writeField(_oprot, "success", TType.LIST, 0)(writeEntries(_oprot, s)))
        error.foreach(e => writeField(_oprot, "error", TType.STRUCT, 1)(e.write(_oprot)))
      }
    }

    object Result extends StructCodec[Result] {
      override def decode(_iprot: TProtocol): Result = {
        var result = Result()
        readStruct(_iprot) {
          // A present but empty list decodes to Some of an empty Seq, so the client returns an
          // empty result rather than a MISSING_RESULT error.
          case 0 => result = result.copy(success = Some(readEntries(_iprot)))
          case 1 => result = result.copy(error = Some(StagingManagementServiceException.decode(_iprot)))
        }
        result
      }
    }

    val argsCodec: ThriftStructCodec3[Args] = Args
    val responseCodec: ThriftStructCodec3[Result] = Result
  }

  /**
   * Clear table staging data
   */
  object ClearStagingData extends StagingManagementMethod {
    val name: String = "ClearStagingData"
    /**
     * The three clear methods all answer with ClearStagingResult, so their Result structs share
     * one shape and differ only in struct name.
     */
    type SuccessType = ClearStagingResult

    case class Args(connectionString: String, tableName: String) extends ThriftStruct {
      override def write(_oprot: TProtocol): Unit = writeStruct(_oprot, "ClearStagingData_args") {
        writeField(_oprot, "connectionString", TType.STRING, 1)(_oprot.writeString(connectionString))
        writeField(_oprot, "tableName", TType.STRING, 2)(_oprot.writeString(tableName))
      }
    }

    object Args extends StructCodec[Args] {
      override def decode(_iprot: TProtocol): Args = {
        var connectionString: String = null
        var tableName: String = null
        readStruct(_iprot) {
          case 1 => connectionString = _iprot.readString()
          case 2 => tableName = _iprot.readString()
        }
        Args(connectionString, tableName)
      }
    }

    case class Result(success: Option[ClearStagingResult] = None, error: Option[StagingManagementServiceException] = None)
      extends ThriftResponse[ClearStagingResult] with ThriftStruct {
      def successField: Option[ClearStagingResult] = success
      def exceptionFields: Iterable[Option[ThriftException]] = Seq(error)
      override def write(_oprot: TProtocol): Unit = writeStruct(_oprot, "ClearStagingData_result") {
        // The enum result travels as its I32 value, and decoding maps the number back through
        // ClearStagingResult.getOrUnknown, so the write and read sides must stay inverse.
        success.foreach(s => writeField(_oprot, "success", TType.I32, 0)(_oprot.writeI32(s.value)))
        error.foreach(e => writeField(_oprot, "error", TType.STRUCT, 1)(e.write(_oprot)))
      }
    }

    object Result extends StructCodec[Result] {
      override def decode(_iprot: TProtocol): Result = {
        var result = Result()
        readStruct(_iprot) {
          case 0 => result = result.copy(success = Some(ClearStagingResult.getOrUnknown(_iprot.readI32())))
          case 1 => result = result.copy(error = Some(StagingManagementServiceException.decode(_iprot)))
        }
        result
      }
    }

    val argsCodec: ThriftStructCodec3[Args] = Args
    val responseCodec: ThriftStructCodec3[Result] = Result
  }

  /**
   * Clear table staging data by id
   */
  object ClearStagingDataById extends StagingManagementMethod {
    val name: String = "ClearStagingDataById"
    type SuccessType = ClearStagingResult

    /**
     * The id travels as field 2 with type I64, carrying the full Long; every ById method uses this
     * same layout.
     */
    case class Args(connectionString: String, id: Long) extends ThriftStruct {
      override def write(_oprot: TProtocol): Unit = writeStruct(_oprot, "ClearStagingDataById_args") {
        writeField(_oprot, "connectionString", TType.STRING, 1)(_oprot.writeString(connectionString))
        writeField(_oprot, "id", TType.I64, 2)(_oprot.writeI64(id))
      }
    }

    object Args extends StructCodec[Args] {
      override def decode(_iprot: TProtocol): Args = {
        var connectionString: String = null
        // Starting at 0L means a request without field 2 decodes to id 0, indistinguishable from
        // an explicit id 0.
        var id: Long = 0L
        readStruct(_iprot) {
          case 1 => connectionString = _iprot.readString()
          case 2 => id = _iprot.readI64()
        }
        Args(connectionString, id)
      }
    }

    case class Result(success: Option[ClearStagingResult] = None, error: Option[StagingManagementServiceException] = None)
      extends ThriftResponse[ClearStagingResult] with ThriftStruct {
      def successField: Option[ClearStagingResult] = success
      def exceptionFields: Iterable[Option[ThriftException]] = Seq(error)
      override def write(_oprot: TProtocol): Unit = writeStruct(_oprot, "ClearStagingDataById_result") {
        success.foreach(s => writeField(_oprot, "success", TType.I32, 0)(_oprot.writeI32(s.value)))
        error.foreach(e => writeField(_oprot, "error", TType.STRUCT, 1)(e.write(_oprot)))
      }
    }

    object Result extends StructCodec[Result] {
      override def decode(_iprot: TProtocol): Result = {
        var result = Result()
        readStruct(_iprot) {
          case 0 => result = result.copy(success = Some(ClearStagingResult.getOrUnknown(_iprot.readI32())))
          case 1 => result = result.copy(error = Some(StagingManagementServiceException.decode(_iprot)))
        }
        result
      }
    }

    val argsCodec: ThriftStructCodec3[Args] = Args
    val responseCodec: ThriftStructCodec3[Result] = Result
  }

  /**
   * Clear all table staging data
   */
  object ClearAllStagingData extends StagingManagementMethod {
    val name: String = "ClearAllStagingData"
    type SuccessType = ClearStagingResult

    /**
     * Takes only the connection string, like GetStagingEntries; its Result has the same shape as
     * the other clear methods.
     */
    case class Args(connectionString: String) extends ThriftStruct {
      override def write(_oprot: TProtocol): Unit = writeStruct(_oprot, "ClearAllStagingData_args") {
        writeField(_oprot, "connectionString", TType.STRING, 1)(_oprot.writeString(connectionString))
      }
    }

    object Args extends StructCodec[Args] {
      override def decode(_iprot: TProtocol): Args = {
        var connectionString: String = null
        readStruct(_iprot) {
          case 1 => connectionString = _iprot.readString()
        }
        Args(connectionString)
      }
    }

    case class Result(success: Option[ClearStagingResult] = None, error: Option[StagingManagementServiceException] = None)
      extends ThriftResponse[ClearStagingResult] with ThriftStruct {
      def successField: Option[ClearStagingResult] = success
      def exceptionFields: Iterable[Option[ThriftException]] = Seq(error)
      override def write(_oprot: TProtocol): Unit = writeStruct(_oprot, "ClearAllStagingData_result") {
        success.foreach(s => writeField(_oprot, "success", TType.I32, 0)(_oprot.writeI32(s.value)))
        error.foreach(e => writeField(_oprot, "error", TType.STRUCT, 1)(e.write(_oprot)))
      }
    }

    object Result extends StructCodec[Result] {
      override def decode(_iprot: TProtocol): Result = {
        var result = Result()
        readStruct(_iprot) {
          case 0 => result = result.copy(success = Some(ClearStagingResult.getOrUnknown(_iprot.readI32())))
          case 1 => result = result.copy(error = Some(StagingManagementServiceException.decode(_iprot)))
        }
        result
      }
    }

    val argsCodec: ThriftStructCodec3[Args] = Args
    val responseCodec: ThriftStructCodec3[Result] = Result
  }

  /**
   * Trigger staging for a table
   */
  object TriggerStagingForTable extends StagingManagementMethod {
    val name: String = "TriggerStagingForTable"
    /**
     * Shares TriggerStagingResult with TriggerStagingForSql; the two differ only in the second
     * argument, a table name here and SQL text there.
     */
    type SuccessType = TriggerStagingResult

    case class Args(connectionString: String, tableName: String) extends ThriftStruct {
      override def write(_oprot: TProtocol): Unit = writeStruct(_oprot, "TriggerStagingForTable_args") {
        writeField(_oprot, "connectionString", TType.STRING, 1)(_oprot.writeString(connectionString))
        writeField(_oprot, "tableName", TType.STRING, 2)(_oprot.writeString(tableName))
      }
    }

    object Args extends StructCodec[Args] {
      override def decode(_iprot: TProtocol): Args = {
        var connectionString: String = null
        var tableName: String = null
        readStruct(_iprot) {
          case 1 => connectionString = _iprot.readString()
          case 2 => tableName = _iprot.readString()
        }
        Args(connectionString, tableName)
      }
    }

    case class Result(success: Option[TriggerStagingResult] = None, error: Option[StagingManagementServiceException] = None)
      extends ThriftResponse[TriggerStagingResult] with ThriftStruct {
      def successField: Option[TriggerStagingResult] = success
      def exceptionFields: Iterable[Option[ThriftException]] = Seq(error)
      override def write(_oprot: TProtocol): Unit = writeStruct(_oprot, "TriggerStagingForTable_result") {
        success.foreach(s => writeField(_oprot, "success", TType.I32, 0)(_oprot.writeI32(s.value)))
        error.foreach(e => writeField(_oprot, "error", TType.STRUCT, 1)(e.write(_oprot)))
      }
    }

    object Result extends StructCodec[Result] {
      override def decode(_iprot: TProtocol): Result = {
        var result = Result()
        readStruct(_iprot) {
          case 0 => result = result.copy(success = Some(TriggerStagingResult.getOrUnknown(_iprot.readI32())))
          case 1 => result = result.copy(error = Some(StagingManagementServiceException.decode(_iprot)))
        }
        result
      }
    }

    val argsCodec: ThriftStructCodec3[Args] = Args
    val responseCodec: ThriftStructCodec3[Result] = Result
  }

  /**
   * Trigger staging using custom SQL
   */
  object TriggerStagingForSql extends StagingManagementMethod {
    val name: String = "TriggerStagingForSql"
    type SuccessType = TriggerStagingResult

    case class Args(connectionString: String, customSql: String) extends ThriftStruct {
      override def write(_oprot: TProtocol): Unit = writeStruct(_oprot, "TriggerStagingForSql_args") {
        writeField(_oprot, "connectionString", TType.STRING, 1)(_oprot.writeString(connectionString))
        // The SQL text is an ordinary STRING field at id 2, the same slot tableName uses in the
        // table variant, so the two requests differ on the wire only by method name.
        writeField(_oprot, "customSql", TType.STRING, 2)(_oprot.writeString(customSql))
      }
    }

    object Args extends StructCodec[Args] {
      override def decode(_iprot: TProtocol): Args = {
        var connectionString: String = null
        var customSql: String = null
        readStruct(_iprot) {
          case 1 => connectionString = _iprot.readString()
          case 2 => customSql = _iprot.readString()
        }
        Args(connectionString, customSql)
      }
    }

    case class Result(success: Option[TriggerStagingResult] = None, error: Option[StagingManagementServiceException] = None)
      extends ThriftResponse[TriggerStagingResult] with ThriftStruct {
      def successField: Option[TriggerStagingResult] = success
      def exceptionFields: Iterable[Option[ThriftException]] = Seq(error)
      override def write(_oprot: TProtocol): Unit = writeStruct(_oprot, "TriggerStagingForSql_result") {
        success.foreach(s => writeField(_oprot, "success", TType.I32, 0)(_oprot.writeI32(s.value)))
        error.foreach(e => writeField(_oprot, "error", TType.STRUCT, 1)(e.write(_oprot)))
      }
    }

    object Result extends StructCodec[Result] {
      override def decode(_iprot: TProtocol): Result = {
        var result = Result()
        readStruct(_iprot) {
          case 0 => result = result.copy(success = Some(TriggerStagingResult.getOrUnknown(_iprot.readI32())))
          case 1 => result = result.copy(error = Some(StagingManagementServiceException.decode(_iprot)))
        }
        result
      }
    }

    val argsCodec: ThriftStructCodec3[Args] = Args
    val responseCodec: ThriftStructCodec3[Result] = Result
  }

  /**
   * Cancel staging for a table
   */
  object CancelStaging extends StagingManagementMethod {
    val name: String = "CancelStaging"
    /**
     * Same layout as the clear methods: success is an I32 enum at id 0 and the one declared
     * exception sits at id 1.
     */
    type SuccessType = CancelStagingResult

    case class Args(connectionString: String, tableName: String) extends ThriftStruct {
      override def write(_oprot: TProtocol): Unit = writeStruct(_oprot, "CancelStaging_args") {
        writeField(_oprot, "connectionString", TType.STRING, 1)(_oprot.writeString(connectionString))
        writeField(_oprot, "tableName", TType.STRING, 2)(_oprot.writeString(tableName))
      }
    }

    object Args extends StructCodec[Args] {
      override def decode(_iprot: TProtocol): Args = {
        var connectionString: String = null
        var tableName: String = null
        readStruct(_iprot) {
          case 1 => connectionString = _iprot.readString()
          case 2 => tableName = _iprot.readString()
        }
        Args(connectionString, tableName)
      }
    }

    case class Result(success: Option[CancelStagingResult] = None, error: Option[StagingManagementServiceException] = None)
      extends ThriftResponse[CancelStagingResult] with ThriftStruct {
      def successField: Option[CancelStagingResult] = success
      def exceptionFields: Iterable[Option[ThriftException]] = Seq(error)
      override def write(_oprot: TProtocol): Unit = writeStruct(_oprot, "CancelStaging_result") {
        success.foreach(s => writeField(_oprot, "success", TType.I32, 0)(_oprot.writeI32(s.value)))
        error.foreach(e => writeField(_oprot, "error", TType.STRUCT, 1)(e.write(_oprot)))
      }
    }

    object Result extends StructCodec[Result] {
      override def decode(_iprot: TProtocol): Result = {
        var result = Result()
        readStruct(_iprot) {
          case 0 => result = result.copy(success = Some(CancelStagingResult.getOrUnknown(_iprot.readI32())))
          case 1 => result = result.copy(error = Some(StagingManagementServiceException.decode(_iprot)))
        }
        result
      }
    }

    val argsCodec: ThriftStructCodec3[Args] = Args
    val responseCodec: ThriftStructCodec3[Result] = Result
  }

  /**
   * Cancel staging by id
   */
  object CancelStagingById extends StagingManagementMethod {
    val name: String = "CancelStagingById"
    type SuccessType = CancelStagingResult

    /**
     * Same argument layout as the other ById methods: connection string at id 1, id as I64 at id
     * 2.
     */
    case class Args(connectionString: String, id: Long) extends ThriftStruct {
      override def write(_oprot: TProtocol): Unit = writeStruct(_oprot, "CancelStagingById_args") {
        writeField(_oprot, "connectionString", TType.STRING, 1)(_oprot.writeString(connectionString))
        writeField(_oprot, "id", TType.I64, 2)(_oprot.writeI64(id))
      }
    }

    object Args extends StructCodec[Args] {
      override def decode(_iprot: TProtocol): Args = {
        var connectionString: String = null
        var id: Long = 0L
        readStruct(_iprot) {
          case 1 => connectionString = _iprot.readString()
          case 2 => id = _iprot.readI64()
        }
        Args(connectionString, id)
      }
    }

    case class Result(success: Option[CancelStagingResult] = None, error: Option[StagingManagementServiceException] = None)
      extends ThriftResponse[CancelStagingResult] with ThriftStruct {
      def successField: Option[CancelStagingResult] = success
      def exceptionFields: Iterable[Option[ThriftException]] = Seq(error)
      override def write(_oprot: TProtocol): Unit = writeStruct(_oprot, "CancelStagingById_result") {
        success.foreach(s => writeField(_oprot, "success", TType.I32, 0)(_oprot.writeI32(s.value)))
        error.foreach(e => writeField(_oprot, "error", TType.STRUCT, 1)(e.write(_oprot)))
      }
    }

    object Result extends StructCodec[Result] {
      override def decode(_iprot: TProtocol): Result = {
        var result = Result()
        readStruct(_iprot) {
          case 0 => result = result.copy(success = Some(CancelStagingResult.getOrUnknown(_iprot.readI32())))
          case 1 => result = result.copy(error = Some(StagingManagementServiceException.decode(_iprot)))
        }
        result
      }
    }

    val argsCodec: ThriftStructCodec3[Args] = Args
    val responseCodec: ThriftStructCodec3[Result] = Result
  }

  /**
   * Schedule staging for a table
   */
  object ScheduleStaging extends StagingManagementMethod {
    val name: String = "ScheduleStaging"
    /**
     * ScheduleStaging and ScheduleStagingById both answer with ScheduleResult, written as an I32
     * at id 0.
     */
    type SuccessType = ScheduleResult

    case class Args(connectionString: String, tableName: String) extends ThriftStruct {
      override def write(_oprot: TProtocol): Unit = writeStruct(_oprot, "ScheduleStaging_args") {
        writeField(_oprot, "connectionString", TType.STRING, 1)(_oprot.writeString(connectionString))
        writeField(_oprot, "tableName", TType.STRING, 2)(_oprot.writeString(tableName))
      }
    }

    object Args extends StructCodec[Args] {
      override def decode(_iprot: TProtocol): Args = {
        var connectionString: String = null
        var tableName: String = null
        readStruct(_iprot) {
          case 1 => connectionString = _iprot.readString()
          case 2 => tableName = _iprot.readString()
        }
        Args(connectionString, tableName)
      }
    }

    case class Result(success: Option[ScheduleResult] = None, error: Option[StagingManagementServiceException] = None)
      extends ThriftResponse[ScheduleResult] with ThriftStruct {
      def successField: Option[ScheduleResult] = success
      def exceptionFields: Iterable[Option[ThriftException]] = Seq(error)
      override def write(_oprot: TProtocol): Unit = writeStruct(_oprot, "ScheduleStaging_result") {
        success.foreach(s => writeField(_oprot, "success", TType.I32, 0)(_oprot.writeI32(s.value)))
        error.foreach(e => writeField(_oprot, "error", TType.STRUCT, 1)(e.write(_oprot)))
      }
    }

    object Result extends StructCodec[Result] {
      override def decode(_iprot: TProtocol): Result = {
        var result = Result()
        readStruct(_iprot) {
          case 0 => result = result.copy(success = Some(ScheduleResult.getOrUnknown(_iprot.readI32())))
          case 1 => result = result.copy(error = Some(StagingManagementServiceException.decode(_iprot)))
        }
        result
      }
    }

    val argsCodec: ThriftStructCodec3[Args] = Args
    val responseCodec: ThriftStructCodec3[Result] = Result
  }

  /**
   * Schedule staging by id
   */
  object ScheduleStagingById extends StagingManagementMethod {
    val name: String = "ScheduleStagingById"
    type SuccessType = ScheduleResult

    case class Args(connectionString: String, id: Long) extends ThriftStruct {
      override def write(_oprot: TProtocol): Unit = writeStruct(_oprot, "ScheduleStagingById_args") {
        writeField(_oprot, "connectionString", TType.STRING, 1)(_oprot.writeString(connectionString))
        writeField(_oprot, "id", TType.I64, 2)(_oprot.writeI64(id))
      }
    }

    object Args extends StructCodec[Args] {
      override def decode(_iprot: TProtocol): Args = {
        var connectionString: String = null
        var id: Long = 0L
        readStruct(_iprot) {
          case 1 => connectionString = _iprot.readString()
          case 2 => id = _iprot.readI64()
        }
        Args(connectionString, id)
      }
    }

    case class Result(success: Option[ScheduleResult] = None, error: Option[StagingManagementServiceException] = None)
      extends ThriftResponse[ScheduleResult] with ThriftStruct {
      def successField: Option[ScheduleResult] = success
      def exceptionFields: Iterable[Option[ThriftException]] = Seq(error)
      override def write(_oprot: TProtocol): Unit = writeStruct(_oprot, "ScheduleStagingById_result") {
        success.foreach(s => writeField(_oprot, "success", TType.I32, 0)(_oprot.writeI32(s.value)))
        error.foreach(e => writeField(_oprot, "error", TType.STRUCT, 1)(e.write(_oprot)))
      }
    }

    object Result extends StructCodec[Result] {
      override def decode(_iprot: TProtocol): Result = {
        var result = Result()
        readStruct(_iprot) {
          case 0 => result = result.copy(success = Some(ScheduleResult.getOrUnknown(_iprot.readI32())))
          case 1 => result = result.copy(error = Some(StagingManagementServiceException.decode(_iprot)))
        }
        result
      }
    }

    val argsCodec: ThriftStructCodec3[Args] = Args
    val responseCodec: ThriftStructCodec3[Result] = Result
  }

  /**
   * Unschedule staging for a table
   */
  object UnscheduleStaging extends StagingManagementMethod {
    val name: String = "UnscheduleStaging"
    /**
     * Mirror of ScheduleStaging with UnscheduleResult as the success enum.
     */
    type SuccessType = UnscheduleResult

    case class Args(connectionString: String, tableName: String) extends ThriftStruct {
      override def write(_oprot: TProtocol): Unit = writeStruct(_oprot, "UnscheduleStaging_args") {
        writeField(_oprot, "connectionString", TType.STRING, 1)(_oprot.writeString(connectionString))
        writeField(_oprot, "tableName", TType.STRING, 2)(_oprot.writeString(tableName))
      }
    }

    object Args extends StructCodec[Args] {
      override def decode(_iprot: TProtocol): Args = {
        var connectionString: String = null
        var tableName: String = null
        readStruct(_iprot) {
          case 1 => connectionString = _iprot.readString()
          case 2 => tableName = _iprot.readString()
        }
        Args(connectionString, tableName)
      }
    }

    case class Result(success: Option[UnscheduleResult] = None, error: Option[StagingManagementServiceException] = None)
      extends ThriftResponse[UnscheduleResult] with ThriftStruct {
      def successField: Option[UnscheduleResult] = success
      def exceptionFields: Iterable[Option[ThriftException]] = Seq(error)
      override def write(_oprot: TProtocol): Unit = writeStruct(_oprot, "UnscheduleStaging_result") {
        success.foreach(s => writeField(_oprot, "success", TType.I32, 0)(_oprot.writeI32(s.value)))
        error.foreach(e => writeField(_oprot, "error", TType.STRUCT, 1)(e.write(_oprot)))
      }
    }

    object Result extends StructCodec[Result] {
      override def decode(_iprot: TProtocol): Result = {
        var result = Result()
        readStruct(_iprot) {
          case 0 => result = result.copy(success = Some(UnscheduleResult.getOrUnknown(_iprot.readI32())))
          case 1 => result = result.copy(error = Some(StagingManagementServiceException.decode(_iprot)))
        }
        result
      }
    }

    val argsCodec: ThriftStructCodec3[Args] = Args
    val responseCodec: ThriftStructCodec3[Result] = Result
  }

  /**
   * Unschedule staging by id
   */
  object UnscheduleStagingById extends StagingManagementMethod {
    val name: String = "UnscheduleStagingById"
    type SuccessType = UnscheduleResult

    case class Args(connectionString: String, id: Long) extends ThriftStruct {
      override def write(_oprot: TProtocol): Unit = writeStruct(_oprot, "UnscheduleStagingById_args") {
        writeField(_oprot, "connectionString", TType.STRING, 1)(_oprot.writeString(connectionString))
        writeField(_oprot, "id", TType.I64, 2)(_oprot.writeI64(id))
      }
    }

    object Args extends StructCodec[Args] {
      override def decode(_iprot: TProtocol): Args = {
        var connectionString: String = null
        var id: Long = 0L
        readStruct(_iprot) {
          case 1 => connectionString = _iprot.readString()
          // As in the other ById decoders, an absent id stays 0L.
          case 2 => id = _iprot.readI64()
        }
        Args(connectionString, id)
      }
    }

    case class Result(success: Option[UnscheduleResult] = None, error: Option[StagingManagementServiceException] = None)
      extends ThriftResponse[UnscheduleResult] with ThriftStruct {
      def successField: Option[UnscheduleResult] = success
      def exceptionFields: Iterable[Option[ThriftException]] = Seq(error)
      override def write(_oprot: TProtocol): Unit = writeStruct(_oprot, "UnscheduleStagingById_result") {
        success.foreach(s => writeField(_oprot, "success", TType.I32, 0)(_oprot.writeI32(s.value)))
        error.foreach(e => writeField(_oprot, "error", TType.STRUCT, 1)(e.write(_oprot)))
      }
    }

    object Result extends StructCodec[Result] {
      override def decode(_iprot: TProtocol): Result = {
        var result = Result()
        readStruct(_iprot) {
          case 0 => result = result.copy(success = Some(UnscheduleResult.getOrUnknown(_iprot.readI32())))
          case 1 => result = result.copy(error = Some(StagingManagementServiceException.decode(_iprot)))
        }
        result
      }
    }

    val argsCodec: ThriftStructCodec3[Args] = Args
    val responseCodec: ThriftStructCodec3[Result] = Result
  }

  // BaseServiceIface.toThriftService creates this wrapper around an implementation.
  class MethodIface(serviceIface: BaseServiceIface) extends ThriftService

  object MethodPerEndpoint {
    /**
     * Each method packs its arguments into that method's Args and calls the matching service of
     * servicePerEndpoint directly; unlike ReqRepMethodPerEndpoint, no request headers are
     * attached.
     */
    def apply(servicePerEndpoint: ServicePerEndpoint): MethodPerEndpoint =
      new StagingManagementService[Future] with ThriftService {
        def getStagingEntry(connectionString: String, tableName: String): Future[StagingEntry] =
          servicePerEndpoint.getStagingEntry(GetStagingEntry.Args(connectionString, tableName))

        def getStagingEntries(connectionString: String): Future[Seq[StagingEntry]] =
          servicePerEndpoint.getStagingEntries(GetStagingEntries.Args(connectionString))

        def clearStagingData(connectionString: String, tableName: String): Future[ClearStagingResult] =
          servicePerEndpoint.clearStagingData(ClearStagingData.Args(connectionString, tableName))

        def clearStagingDataById(connectionString: String, id: Long): Future[ClearStagingResult] =
          servicePerEndpoint.clearStagingDataById(ClearStagingDataById.Args(connectionString, id))

        def clearAllStagingData(connectionString: String): Future[ClearStagingResult] =
          servicePerEndpoint.clearAllStagingData(ClearAllStagingData.Args(connectionString))

        def triggerStagingForTable(connectionString: String, tableName: String): Future[TriggerStagingResult] =
          servicePerEndpoint.triggerStagingForTable(TriggerStagingForTable.Args(connectionString, tableName))

        def triggerStagingForSql(connectionString: String, customSql: String): Future[TriggerStagingResult] =
          servicePerEndpoint.triggerStagingForSql(TriggerStagingForSql.Args(connectionString, customSql))

        def cancelStaging(connectionString: String, tableName: String): Future[CancelStagingResult] =
          servicePerEndpoint.cancelStaging(CancelStaging.Args(connectionString, tableName))

        def cancelStagingById(connectionString: String, id: Long): Future[CancelStagingResult] =
          servicePerEndpoint.cancelStagingById(CancelStagingById.Args(connectionString, id))

        def scheduleStaging(connectionString: String, tableName: String): Future[ScheduleResult] =
          servicePerEndpoint.scheduleStaging(ScheduleStaging.Args(connectionString, tableName))

        def scheduleStagingById(connectionString: String, id: Long): Future[ScheduleResult] =
          servicePerEndpoint.scheduleStagingById(ScheduleStagingById.Args(connectionString, id))

        def unscheduleStaging(connectionString: String, tableName: String): Future[UnscheduleResult] =
          servicePerEndpoint.unscheduleStaging(UnscheduleStaging.Args(connectionString, tableName))

        def unscheduleStagingById(connectionString: String, id: Long): Future[UnscheduleResult] =
          servicePerEndpoint.unscheduleStagingById(UnscheduleStagingById.Args(connectionString, id))

        // Closing this adapter closes the per-endpoint service it wraps.
        override def asClosable: Closable = servicePerEndpoint.asClosable
      }
  }

  object ReqRepMethodPerEndpoint {
    /**
     * Each method wraps its Args in an SRequest with the current request headers, calls the
     * request-response service, and uses ThriftReqRepServicePerEndpoint.transformResult to turn
     * the SResponse back into a plain Future of the success value.
     */
    def apply(servicePerEndpoint: ReqRepServicePerEndpoint): MethodPerEndpoint =
      new StagingManagementService[Future] with ThriftService {
        // Request headers already in the local context are sent; otherwise a fresh empty set.
        private def requestHeaders = Contexts.local.getOrElse(Headers.Request.Key, () => Headers.Request.newValues).values

        // requestHeaders is a def, so it is read at each call; headers placed in the local context
        // around one call go out with that call only.
        def getStagingEntry(connectionString: String, tableName: String): Future[StagingEntry] =
          servicePerEndpoint.getStagingEntry(SRequest(requestHeaders, GetStagingEntry.Args(connectionString, tableName)))
            .transform(ThriftReqRepServicePerEndpoint.transformResult(_))

        def getStagingEntries(connectionString: String): Future[Seq[StagingEntry]] =
          servicePerEndpoint.getStagingEntries(SRequest(requestHeaders, GetStagingEntries.Args(connectionString)))
            .transform(ThriftReqRepServicePerEndpoint.transformResult(_))

        def clearStagingData(connectionString: String, tableName: String): Future[ClearStagingResult] =
          servicePerEndpoint.clearStagingData(SRequest(requestHeaders, ClearStagingData.Args(connectionString, tableName)))
            .transform(ThriftReqRepServicePerEndpoint.transformResult(_))

        def clearStagingDataById(connectionString: String, id: Long): Future[ClearStagingResult] =
          servicePerEndpoint.clearStagingDataById(SRequest(requestHeaders, ClearStagingDataById.Args(connectionString, id)))
            .transform(ThriftReqRepServicePerEndpoint.transformResult(_))

        def clearAllStagingData(connectionString: String): Future[ClearStagingResult] =
          servicePerEndpoint.clearAllStagingData(SRequest(requestHeaders, ClearAllStagingData.Args(connectionString)))
            .transform(ThriftReqRepServicePerEndpoint.transformResult(_))

        def triggerStagingForTable(connectionString: String, tableName: String): Future[TriggerStagingResult] =
          servicePerEndpoint.triggerStagingForTable(SRequest(requestHeaders, TriggerStagingForTable.Args(connectionString, tableName)))
            .transform(ThriftReqRepServicePerEndpoint.transformResult(_))

        def triggerStagingForSql(connectionString: String, customSql: String): Future[TriggerStagingResult] =
          servicePerEndpoint.triggerStagingForSql(SRequest(requestHeaders, TriggerStagingForSql.Args(connectionString, customSql)))
            .transform(ThriftReqRepServicePerEndpoint.transformResult(_))

        def cancelStaging(connectionString: String, tableName: String): Future[CancelStagingResult] =
          servicePerEndpoint.cancelStaging(SRequest(requestHeaders, CancelStaging.Args(connectionString, tableName)))
            .transform(ThriftReqRepServicePerEndpoint.transformResult(_))

        def cancelStagingById(connectionString: String, id: Long): Future[CancelStagingResult] =
          servicePerEndpoint.cancelStagingById(SRequest(requestHeaders, CancelStagingById.Args(connectionString, id)))
            .transform(ThriftReqRepServicePerEndpoint.transformResult(_))

        def scheduleStaging(connectionString: String, tableName: String): Future[ScheduleResult] =
          servicePerEndpoint.scheduleStaging(SRequest(requestHeaders, ScheduleStaging.Args(connectionString, tableName)))
            .transform(ThriftReqRepServicePerEndpoint.transformResult(_))

        def scheduleStagingById(connectionString: String, id: Long): Future[ScheduleResult] =
          servicePerEndpoint.scheduleStagingById(SRequest(requestHeaders, ScheduleStagingById.Args(connectionString, id)))
            .transform(ThriftReqRepServicePerEndpoint.transformResult(_))

        def unscheduleStaging(connectionString: String, tableName: String): Future[UnscheduleResult] =
          servicePerEndpoint.unscheduleStaging(SRequest(requestHeaders, UnscheduleStaging.Args(connectionString, tableName)))
            .transform(ThriftReqRepServicePerEndpoint.transformResult(_))

        def unscheduleStagingById(connectionString: String, id: Long): Future[UnscheduleResult] =
          servicePerEndpoint.unscheduleStagingById(SRequest(requestHeaders, UnscheduleStagingById.Args(connectionString, id)))
            .transform(ThriftReqRepServicePerEndpoint.transformResult(_))

        override def asClosable: Closable = servicePerEndpoint.asClosable
      }
  }

  object ReqRepServicePerEndpoint {
    /**
     * Private so that values are built only through apply; as a case class it compares by its
     * thirteen services.
     */
    private final case class ReqRepServicePerEndpointImpl(
      getStagingEntry: GetStagingEntry.ReqRepServicePerEndpointServiceType,
      getStagingEntries: GetStagingEntries.ReqRepServicePerEndpointServiceType,
      clearStagingData: ClearStagingData.ReqRepServicePerEndpointServiceType,
      clearStagingDataById: ClearStagingDataById.ReqRepServicePerEndpointServiceType,
      clearAllStagingData: ClearAllStagingData.ReqRepServicePerEndpointServiceType,
      triggerStagingForTable: TriggerStagingForTable.ReqRepServicePerEndpointServiceType,
      triggerStagingForSql: TriggerStagingForSql.ReqRepServicePerEndpointServiceType,
      cancelStaging: CancelStaging.ReqRepServicePerEndpointServiceType,
      cancelStagingById: CancelStagingById.ReqRepServicePerEndpointServiceType,
      scheduleStaging: ScheduleStaging.ReqRepServicePerEndpointServiceType,
      scheduleStagingById: ScheduleStagingById.ReqRepServicePerEndpointServiceType,
      unscheduleStaging: UnscheduleStaging.ReqRepServicePerEndpointServiceType,
      unscheduleStagingById: UnscheduleStagingById.ReqRepServicePerEndpointServiceType
    ) extends ReqRepServicePerEndpoint

    /**
     * The parameter order fixes the positional order that unsafeBuildFromMethods and any other
     * caller must follow.
     */
    def apply(
      getStagingEntry: GetStagingEntry.ReqRepServicePerEndpointServiceType,
      getStagingEntries: GetStagingEntries.ReqRepServicePerEndpointServiceType,
      clearStagingData: ClearStagingData.ReqRepServicePerEndpointServiceType,
      clearStagingDataById: ClearStagingDataById.ReqRepServicePerEndpointServiceType,
      clearAllStagingData: ClearAllStagingData.ReqRepServicePerEndpointServiceType,
      triggerStagingForTable: TriggerStagingForTable.ReqRepServicePerEndpointServiceType,
      triggerStagingForSql: TriggerStagingForSql.ReqRepServicePerEndpointServiceType,
      cancelStaging: CancelStaging.ReqRepServicePerEndpointServiceType,
      cancelStagingById: CancelStagingById.ReqRepServicePerEndpointServiceType,
      scheduleStaging: ScheduleStaging.ReqRepServicePerEndpointServiceType,
      scheduleStagingById: ScheduleStagingById.ReqRepServicePerEndpointServiceType,
      unscheduleStaging: UnscheduleStaging.ReqRepServicePerEndpointServiceType,
      unscheduleStagingById: UnscheduleStagingById.ReqRepServicePerEndpointServiceType
    ): ReqRepServicePerEndpoint =
      // Passes the arguments in the same order as the case class fields; each field has its own
      // Args type, so no two of them can be swapped and still compile.
      ReqRepServicePerEndpointImpl(
        getStagingEntry, getStagingEntries, clearStagingData, clearStagingDataById, clearAllStagingData, triggerStagingForTable, triggerStagingForSql, cancelStaging, cancelStagingById, scheduleStaging, scheduleStagingById, unscheduleStaging, unscheduleStagingById
      )
  }

  /**
   * Decodes each method's Args from the request, hands them to the service and encodes its
   * SuccessType, or an exception that the method declares, as the method's Result.
   */
  class Filter(serverParam: RichServerParam) {
    /**
     * A def, so each call asks serverParam for the protocol factory rather than caching it.
     */
    private[this] def protocolFactory: TProtocolFactory = serverParam.restrictedProtocolFactory

    /**
     * One reusable buffer per Filter, shared by every encode and sized by the server's
     * maxThriftBufferSize.
     */
    private[this] val tlReusableBuffer = new TReusableBuffer(maxThriftBufferSize = serverParam.maxThriftBufferSize)

    /**
     * Used for malformed arguments: the EXCEPTION message type with the request's seqid makes
     * FinagleClient's decodeResponse read a TApplicationException and throw it instead of decoding
     * a Result.
     */
    private[management] def exception(name: String, seqid: Int, code: Int, message: String): Buf =
      encode(name, TMessageType.EXCEPTION, seqid, new TApplicationException(code, message).write)

    /**
     * Both successes and declared exceptions go out as REPLY messages; the Result struct says
     * which field is set.
     */
    private def reply(name: String, seqid: Int, result: ThriftStruct): Buf =
      encode(name, TMessageType.REPLY, seqid, result.write)

    private def encode(name: String, messageType: Byte, seqid: Int, write: TProtocol => Unit): Buf = {
      val memoryBuffer = tlReusableBuffer.get()
      try {
        // The protocol writes into the reused buffer; writeMessageEnd and flush run before the
        // bytes are taken, so the message is complete when copied.
        val oprot = protocolFactory.getProtocol(memoryBuffer)
        oprot.writeMessageBegin(new TMessage(name, messageType, seqid))
        write(oprot)
        oprot.writeMessageEnd()
        oprot.getTransport().flush()
        // Shared copies the bytes from 0 to length out of the reused array; length is the number
        // of bytes written, not the array's capacity. The copy is needed because the finally block
        // resets the buffer for the next encode.
        Buf.ByteArray.Shared(memoryBuffer.getArray, 0, memoryBuffer.length)
      } finally {
        // Reset runs on success and on failure, so a write that throws midway leaves no partial
        // bytes for the next message.
        tlReusableBuffer.reset()
      }
    }

    /**
     * Builds the server-side filter for one method. The path-dependent types tie toResult and
     * declared to this method's own SuccessType and Result, so passing another method's Result
     * does not compile. The request pairs a protocol whose message header has been read with that
     * message's seqid, which every reply echoes.
     */
    private[this] def methodFilter(method: StagingManagementMethod)(
      toResult: method.SuccessType => method.Result,
      declared: PartialFunction[Throwable, method.Result]
    ): com.twitter.finagle.Filter[(TProtocol, Int), Array[Byte], method.Args, method.SuccessType] =
      new com.twitter.finagle.Filter[(TProtocol, Int), Array[Byte], method.Args, method.SuccessType] {
        def apply(request: (TProtocol, Int), service: Service[method.Args, method.SuccessType]): Future[Array[Byte]] = {
          val iprot = request._1
          val seqid = request._2
          try {
            // Decoding consumes the argument struct, and readMessageEnd must follow before the
            // service runs so the incoming message is finished.
            val args = method.argsCodec.decode(iprot)
            iprot.readMessageEnd()
            service(args).transform {
              case Return(value) =>
                // Owned.extract hands out the array behind the Buf; since Shared made an
                // exact-length copy, that array holds exactly the reply bytes.
                Future.value(Buf.ByteArray.Owned.extract(reply(method.name, seqid, toResult(value))))
              // A failure that the method declares becomes a REPLY carrying the exception field;
              // for example GetStagingEntry failing with EntryNotFoundException replies with
              // Result(notFound = Some(e)), which the client decodes and raises again through
              // firstException.
              case Throw(e) if declared.isDefinedAt(e) =>
                Future.value(Buf.ByteArray.Owned.extract(reply(method.name, seqid, declared(e))))
              // Any other failure passes on unchanged as a failed Future; cast only changes the
              // Try's type parameter, and no reply bytes are produced here.
              case t @ Throw(_) =>
                Future.const(t.cast[Array[Byte]])
            }
          } catch {
            // A malformed argument struct becomes a PROTOCOL_ERROR reply.
            case e: TProtocolException =>
              // Only TProtocolException is caught. The message end is still read to finish the
              // input, then the reply is an EXCEPTION message with code PROTOCOL_ERROR and the
              // parser's message text.
              iprot.readMessageEnd()
              Future.value(Buf.ByteArray.Owned.extract(
                exception(method.name, seqid, TApplicationException.PROTOCOL_ERROR, e.getMessage)))
          }
        }
      }

    /**
     * GetStagingEntry is the only method with two declared exceptions; each maps to its own Result
     * field, error at id 1 and notFound at id 2.
     */
    val getStagingEntry = methodFilter(GetStagingEntry)(
      success => GetStagingEntry.Result(success = Some(success)),
      { case e: StagingManagementServiceException => GetStagingEntry.Result(error = Some(e))
        case e: EntryNotFoundException => GetStagingEntry.Result(notFound = Some(e)) }
    )

    /**
     * Each remaining method declares only StagingManagementServiceException, which goes to the
     * error field at id 1; any other exception falls through to the failed-Future branch of
     * methodFilter.
     */
    val getStagingEntries = methodFilter(GetStagingEntries)(
      success => GetStagingEntries.Result(success = Some(success)),
      { case e: StagingManagementServiceException => GetStagingEntries.Result(error = Some(e)) }
    )

    val clearStagingData = methodFilter(ClearStagingData)(
      success => ClearStagingData.Result(success = Some(success)),
      { case e: StagingManagementServiceException => ClearStagingData.Result(error = Some(e)) }
    )

    val clearStagingDataById = methodFilter(ClearStagingDataById)(
      success => ClearStagingDataById.Result(success = Some(success)),
      { case e: StagingManagementServiceException => ClearStagingDataById.Result(error = Some(e)) }
    )

    val clearAllStagingData = methodFilter(ClearAllStagingData)(
      success => ClearAllStagingData.Result(success = Some(success)),
      { case e: StagingManagementServiceException => ClearAllStagingData.Result(error = Some(e)) }
    )

    val triggerStagingForTable = methodFilter(TriggerStagingForTable)(
      success => TriggerStagingForTable.Result(success = Some(success)),
      { case e: StagingManagementServiceException => TriggerStagingForTable.Result(error = Some(e)) }
    )

    /**
     * The success callbacks only wrap the value; the enum is turned into its I32 later, when
     * Result.write runs inside reply.
     */
    val triggerStagingForSql = methodFilter(TriggerStagingForSql)(
      success => TriggerStagingForSql.Result(success = Some(success)),
      { case e: StagingManagementServiceException => TriggerStagingForSql.Result(error = Some(e)) }
    )

    val cancelStaging = methodFilter(CancelStaging)(
      success => CancelStaging.Result(success = Some(success)),
      { case e: StagingManagementServiceException => CancelStaging.Result(error = Some(e)) }
    )

    val cancelStagingById = methodFilter(CancelStagingById)(
      success => CancelStagingById.Result(success = Some(success)),
      { case e: StagingManagementServiceException => CancelStagingById.Result(error = Some(e)) }
    )

    val scheduleStaging = methodFilter(ScheduleStaging)(
      success => ScheduleStaging.Result(success = Some(success)),
      { case e: StagingManagementServiceException => ScheduleStaging.Result(error = Some(e)) }
    )

    val scheduleStagingById = methodFilter(ScheduleStagingById)(
      success => ScheduleStagingById.Result(success = Some(success)),
      { case e: StagingManagementServiceException => ScheduleStagingById.Result(error = Some(e)) }
    )

    val unscheduleStaging = methodFilter(UnscheduleStaging)(
      success => UnscheduleStaging.Result(success = Some(success)),
      { case e: StagingManagementServiceException => UnscheduleStaging.Result(error = Some(e)) }
    )

    /**
     * These filters are built once per Filter instance and share its buffer and protocol factory,
     * so all thirteen use one encode path.
     */
    val unscheduleStagingById = methodFilter(UnscheduleStagingById)(
      success => UnscheduleStagingById.Result(success = Some(success)),
      { case e: StagingManagementServiceException => UnscheduleStagingById.Result(error = Some(e)) }
    )
  }
}
