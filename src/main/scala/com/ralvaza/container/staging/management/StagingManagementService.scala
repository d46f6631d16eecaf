package com.ralvaza.container.staging.management

import com.twitter.finagle.Service
import com.twitter.finagle.thrift._
import com.twitter.scrooge.{ Request => SRequest, Response => SResponse }
import com.twitter.scrooge.ThriftMethod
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
      case _ => throw new IllegalArgumentException(s"No implementation found for method GetStagingEntry in ${methods.keySet}")
    }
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

}
