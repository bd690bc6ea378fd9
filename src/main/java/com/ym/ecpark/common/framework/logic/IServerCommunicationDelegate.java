/*
 * Declares an empty marker interface that BaseProtocolLogicManager implements.
 */
package com.ym.ecpark.common.framework.logic;

public interface IServerCommunicationDelegate {
}
