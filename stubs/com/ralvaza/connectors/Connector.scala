/*
 * Stand-in for the connector SDK (com.ralvaza.connectors): the maker's own separate library, which
 * connectors implement and no registry serves. It holds only the members that the container calls.
 */
package com.ralvaza.connectors

import java.util

/**
 * A data source that the container opens, describes and reads. The container finds its
 * implementations with java.util.ServiceLoader.
 */
trait Connector {

  /**
   * Opens a connection from the connector's parameters. The result is the connector's own handle,
   * which the container hands back to the other methods.
   */
  def openConnection(parameters: util.Map[String, String]): AnyRef

  /**
   * The columns of customSql's rows when it is not empty, else of tableName in schemaName (empty for
   * the connection's own schema). Fails for a table that does not exist. refresh asks for the
   * schema to be read again rather than taken from a cache.
   */
  def getTableSchema(connection: AnyRef, schemaName: String, tableName: String, customSql: String, refresh: Boolean): TableSchema

  /**
   * The rows of the query, each as the values of its columns in order.
   */
  def readRows(connection: AnyRef, query: Query): util.Iterator[Array[AnyRef]]

  def closeConnection(connection: AnyRef): Unit
}
