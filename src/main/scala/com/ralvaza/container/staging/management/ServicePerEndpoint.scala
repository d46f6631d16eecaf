/*
 * Holds thirteen endpoint services for the staging management Thrift interface, each typed by the
 * ServicePerEndpointServiceType alias of its StagingManagementService endpoint object. Subclasses
 * provide the abstract accessors. Each with method and filtered return the receiver by default, so
 * a chain like withCancelStaging(s).filtered(f) ends on the very same object. toThriftService
 * hands the object to StagingManagementService.MethodPerEndpoint, not to the ReqRep adapter, and
 * asClosable defaults to a no-op.
 */
package com.ralvaza.container.staging.management
import com.twitter.finagle._

/**
 * Each with method replaces one endpoint's service. By default the argument is dropped and this is
 * returned, so an implementation must override a method to swap that endpoint.
 */
trait ServicePerEndpoint extends _root_.com.twitter.finagle.thrift.ToThriftService {

  /**
   * Abstract, as are the twelve accessors after it. None has a default, so every concrete subclass
   * defines all thirteen.
   */
  def getStagingEntry: StagingManagementService.GetStagingEntry.ServicePerEndpointServiceType

  def getStagingEntries: StagingManagementService.GetStagingEntries.ServicePerEndpointServiceType

  def clearStagingData: StagingManagementService.ClearStagingData.ServicePerEndpointServiceType

  def clearStagingDataById: StagingManagementService.ClearStagingDataById.ServicePerEndpointServiceType

  def clearAllStagingData: StagingManagementService.ClearAllStagingData.ServicePerEndpointServiceType

  def triggerStagingForTable: StagingManagementService.TriggerStagingForTable.ServicePerEndpointServiceType

  def triggerStagingForSql: StagingManagementService.TriggerStagingForSql.ServicePerEndpointServiceType

  def cancelStaging: StagingManagementService.CancelStaging.ServicePerEndpointServiceType

  def cancelStagingById: StagingManagementService.CancelStagingById.ServicePerEndpointServiceType

  def scheduleStaging: StagingManagementService.ScheduleStaging.ServicePerEndpointServiceType

  def scheduleStagingById: StagingManagementService.ScheduleStagingById.ServicePerEndpointServiceType

  def unscheduleStaging: StagingManagementService.UnscheduleStaging.ServicePerEndpointServiceType

  def unscheduleStagingById: StagingManagementService.UnscheduleStagingById.ServicePerEndpointServiceType

  /**
   * Returning this discards the argument. Afterwards x.getStagingEntry is the same service as
   * before the call.
   */
  def withGetStagingEntry(
    getStagingEntry: Service[StagingManagementService.GetStagingEntry.Args, StagingEntry]
  ): ServicePerEndpoint = this

  def withGetStagingEntries(
    getStagingEntries: Service[StagingManagementService.GetStagingEntries.Args, Seq[StagingEntry]]
  ): ServicePerEndpoint = this

  def withClearStagingData(
    clearStagingData: Service[StagingManagementService.ClearStagingData.Args, ClearStagingResult]
  ): ServicePerEndpoint = this

  def withClearStagingDataById(
    clearStagingDataById: Service[StagingManagementService.ClearStagingDataById.Args, ClearStagingResult]
  ): ServicePerEndpoint = this

  def withClearAllStagingData(
    clearAllStagingData: Service[StagingManagementService.ClearAllStagingData.Args, ClearStagingResult]
  ): ServicePerEndpoint = this

  /**
   * Shares its TriggerStagingResult response type with withTriggerStagingForSql, but each replaces
   * only its own endpoint, and by default neither does anything.
   */
  def withTriggerStagingForTable(
    triggerStagingForTable: Service[StagingManagementService.TriggerStagingForTable.Args, TriggerStagingResult]
  ): ServicePerEndpoint = this

  def withTriggerStagingForSql(
    triggerStagingForSql: Service[StagingManagementService.TriggerStagingForSql.Args, TriggerStagingResult]
  ): ServicePerEndpoint = this

  def withCancelStaging(
    cancelStaging: Service[StagingManagementService.CancelStaging.Args, CancelStagingResult]
  ): ServicePerEndpoint = this

  /**
   * Plain and ById cancel take the same CancelStagingResult response. A replacement is told apart
   * only by its Args type.
   */
  def withCancelStagingById(
    cancelStagingById: Service[StagingManagementService.CancelStagingById.Args, CancelStagingResult]
  ): ServicePerEndpoint = this

  def withScheduleStaging(
    scheduleStaging: Service[StagingManagementService.ScheduleStaging.Args, ScheduleResult]
  ): ServicePerEndpoint = this

  def withScheduleStagingById(
    scheduleStagingById: Service[StagingManagementService.ScheduleStagingById.Args, ScheduleResult]
  ): ServicePerEndpoint = this

  def withUnscheduleStaging(
    unscheduleStaging: Service[StagingManagementService.UnscheduleStaging.Args, UnscheduleResult]
  ): ServicePerEndpoint = this

  /**
   * Final with method. The default returns this, so nothing changes. An override replaces the
   * endpoint only if the object it returns yields the argument from unscheduleStagingById.
   */
  def withUnscheduleStagingById(
    unscheduleStagingById: Service[StagingManagementService.UnscheduleStagingById.Args, UnscheduleResult]
  ): ServicePerEndpoint = this

  /**
   * Returns this without applying the filter unless overridden.
   */
  def filtered(filter: Filter.TypeAgnostic): ServicePerEndpoint = this

  /**
   * Adapts these services into a ThriftService via MethodPerEndpoint.
   */
  def toThriftService: _root_.com.twitter.finagle.thrift.ThriftService =
    // Hands this itself to MethodPerEndpoint without calling filtered. A filter is therefore
    // included only when the caller applies filtered beforehand and the override returns a
    // filtering object.
    StagingManagementService.MethodPerEndpoint(this)

  /**
   * The default Closable does nothing when closed.
   */
  def asClosable: _root_.com.twitter.util.Closable = _root_.com.twitter.util.Closable.nop
}
