/*
 * Abstract base for service-broker implementations. Subclasses get the receiving side from
 * ServiceBrokerInterface.Stub.
 */
package client.internal;

public abstract class ServiceBrokerBase extends ServiceBrokerInterface.Stub {}
