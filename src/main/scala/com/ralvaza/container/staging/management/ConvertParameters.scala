/*
 * Converts a helper-table staging row into a management StagingEntry, translating its status
 * string into a StagingStatus through the string overload.
 */
package com.ralvaza.container.staging.management

import com.ralvaza.container.staging.helpers.StagingMetaTable

object ConvertParameters {
  /**
   * An absent id becomes 999L; the other fields are copied across.
   */
  def apply(entry: StagingMetaTable.StagingEntry): StagingEntry = {
    StagingEntry(
      entry.id.getOrElse(999L),
      entry.tableName,
      apply(entry.status),
      entry.createdAt,
      entry.startedAt,
      entry.finishedAt,
      entry.errorMessage
    )
  }

  /**
   * Matching is exact and case-sensitive, so "pending" or an empty string yields UnknownStatus.
   */
  def apply(status: String): StagingStatus = {
    status match {
      case "Pending" => StagingStatus.Pending
      case "InProgress" => StagingStatus.InProgress
      case "Finished" => StagingStatus.Finished
      case "Failed" => StagingStatus.Failed
      case "Cancelled" => StagingStatus.Cancelled
      case _ => StagingStatus.UnknownStatus
    }
  }

}
