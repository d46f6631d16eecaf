/*
 * Describes a Finagle Thrift service as thirteen separately held endpoint services, each typed by
 * the ReqRepServicePerEndpointServiceType alias of its StagingManagementService endpoint object.
 * Implementers must supply the thirteen abstract accessors. The with methods and filtered all
 * default to returning the receiver, so a chain of them ends on the same object until a subclass
 * overrides them. toThriftService passes the whole object to
 * StagingManagementService.ReqRepMethodPerEndpoint, and asClosable defaults to a no-op.
 */
package com.ralvaza.container.staging.management
import com.twitter.finagle._

/**
 * Each with method replaces one endpoint's service. This default implementation ignores the
 * argument and returns the same instance, so only an override changes anything.
 */
trait ReqRepServicePerEndpoint extends _root_.com.twitter.finagle.thrift.ToThriftService {

  /**
   * Abstract, like each accessor down to unscheduleStagingById. None has a default, so a concrete
   * implementation must define all thirteen before it can be instantiated.
   */
  def getStagingEntry: StagingManagementService.GetStagingEntry.ReqRepServicePerEndpointServiceType

  def getStagingEntries: StagingManagementService.GetStagingEntries.ReqRepServicePerEndpointServiceType

  def clearStagingData: StagingManagementService.ClearStagingData.ReqRepServicePerEndpointServiceType

  def clearStagingDataById: StagingManagementService.ClearStagingDataById.ReqRepServicePerEndpointServiceType

  def clearAllStagingData: StagingManagementService.ClearAllStagingData.ReqRepServicePerEndpointServiceType

  def triggerStagingForTable: StagingManagementService.TriggerStagingForTable.ReqRepServicePerEndpointServiceType

  def triggerStagingForSql: StagingManagementService.TriggerStagingForSql.ReqRepServicePerEndpointServiceType

  def cancelStaging: StagingManagementService.CancelStaging.ReqRepServicePerEndpointServiceType

  def cancelStagingById: StagingManagementService.CancelStagingById.ReqRepServicePerEndpointServiceType

  def scheduleStaging: StagingManagementService.ScheduleStaging.ReqRepServicePerEndpointServiceType

  def scheduleStagingById: StagingManagementService.ScheduleStagingById.ReqRepServicePerEndpointServiceType

  def unscheduleStaging: StagingManagementService.UnscheduleStaging.ReqRepServicePerEndpointServiceType

  def unscheduleStagingById: StagingManagementService.UnscheduleStagingById.ReqRepServicePerEndpointServiceType

  /**
   * The argument is ignored here; the result is this, unchanged.
   */
  def withGetStagingEntry(
    getStagingEntry: Service[StagingManagementService.GetStagingEntry.Args, StagingEntry]
  ): ReqRepServicePerEndpoint =
    // Because this is returned, a.withGetStagingEntry(s).getStagingEntry still gives the service a
    // already held, and s is simply dropped.
    this

  /**
   * Same default as withGetStagingEntry. This endpoint's service answers with a Seq[StagingEntry]
   * rather than a single entry, so a replacement has to produce the whole sequence.
   */
  def withGetStagingEntries(
    getStagingEntries: Service[StagingManagementService.GetStagingEntries.Args, Seq[StagingEntry]]
  ):  ReqRepServicePerEndpoint =
    this

  def withClearStagingData(
    clearStagingData: Service[StagingManagementService.ClearStagingData.Args, ClearStagingResult]
  ):  ReqRepServicePerEndpoint =
    this

  def withClearStagingDataById(
    clearStagingDataById: Service[StagingManagementService.ClearStagingDataById.Args, ClearStagingResult]
  ):  ReqRepServicePerEndpoint =
    this

  def withClearAllStagingData(
    clearAllStagingData: Service[StagingManagementService.ClearAllStagingData.Args, ClearStagingResult]
  ):  ReqRepServicePerEndpoint =
    this

  /**
   * Both trigger methods take services producing TriggerStagingResult. Each replaces only its own
   * endpoint, and by default neither changes anything.
   */
  def withTriggerStagingForTable(
    triggerStagingForTable: Service[StagingManagementService.TriggerStagingForTable.Args, TriggerStagingResult]
  ):  ReqRepServicePerEndpoint =
    this

  def withTriggerStagingForSql(
    triggerStagingForSql: Service[StagingManagementService.TriggerStagingForSql.Args, TriggerStagingResult]
  ):  ReqRepServicePerEndpoint =
    this

  def withCancelStaging(
    cancelStaging: Service[StagingManagementService.CancelStaging.Args, CancelStagingResult]
  ):  ReqRepServicePerEndpoint =
    this

  /**
   * The ById variants share their response types with their plain counterparts
   * (CancelStagingResult here). The type checker therefore accepts a service built for the other
   * variant only when the Args types line up.
   */
  def withCancelStagingById(
    cancelStagingById: Service[StagingManagementService.CancelStagingById.Args, CancelStagingResult]
  ):  ReqRepServicePerEndpoint =
    this

  def withScheduleStaging(
    scheduleStaging: Service[StagingManagementService.ScheduleStaging.Args, ScheduleResult]
  ):  ReqRepServicePerEndpoint =
    this

  def withScheduleStagingById(
    scheduleStagingById: Service[StagingManagementService.ScheduleStagingById.Args, ScheduleResult]
  ):  ReqRepServicePerEndpoint =
    this

  def withUnscheduleStaging(
    unscheduleStaging: Service[StagingManagementService.UnscheduleStaging.Args, UnscheduleResult]
  ):  ReqRepServicePerEndpoint =
    this

  /**
   * Last of the thirteen with methods. An override takes effect only if the object it returns
   * yields the new service from unscheduleStagingById.
   */
  def withUnscheduleStagingById(
    unscheduleStagingById: Service[StagingManagementService.UnscheduleStagingById.Args, UnscheduleResult]
  ):  ReqRepServicePerEndpoint =
    this

  /**
   * The filter is not applied unless an implementation overrides this.
   */
  def filtered(filter: Filter.TypeAgnostic):  ReqRepServicePerEndpoint = this

  /**
   * Adapts these per-endpoint services into a ThriftService via ReqRepMethodPerEndpoint.
   */
  def toThriftService: _root_.com.twitter.finagle.thrift.ThriftService =
    // Passes this itself to ReqRepMethodPerEndpoint and never calls filtered here. A filter
    // therefore takes part only if the caller applies filtered first and the override returns a
    // filtering object.
    StagingManagementService.ReqRepMethodPerEndpoint(this)

  /**
   * By default there is nothing to release, so closing has no effect.
   */
  def asClosable: _root_.com.twitter.util.Closable = _root_.com.twitter.util.Closable.nop
}
