/*
 * Immutable case classes describe staging settings: a list of per-table entries plus optional
 * top-level retry policy, expiration period and job parallelism, each of which a table entry may
 * also carry.
 */
package com.ralvaza.shared.configuration

object StagingConfig {
  /**
   * Only tableName and accumFieldName lack defaults, so both must be given.
   */
  case class StagingTableConfig(
      tableName: String,
      accumFieldName: Option[String],
      expirationPeriod: Option[String] = None,
      retryPolicy: Option[QueryRetryPolicy] = None,
      customSql: Option[String] = None
  )

  case class StagingConfiguration(
      tables: List[StagingTableConfig],
      queryRetryPolicy: Option[QueryRetryPolicy] = None,
      expirationPeriod: Option[String] = None,
      jobConfiguration: Option[JobConfiguration] = None
  )

  /**
   * Only policyName is required; every limit and date field defaults to None.
   */
  case class QueryRetryPolicy(
      policyName: String,
      rowsLimit: Option[Int] = None,
      retryWaitTime: Option[Int] = None,
      maxRetries: Option[Int] = None,
      startDate: Option[String] = None,
      endDate: Option[String] = None,
      datePreset: Option[String] = None
  )

  /**
   * Omitted fields give sequential fetching with no connection cap.
   */
  case class JobConfiguration(fetchInParallel: Boolean = false, maxParallelConnections: Option[Int] = None)
}
