/*
 * Open base for events, holding a mutable integer eventType that subclasses set through the
 * constructor.
 */
package com.lanrelix.dvt.entity

open class BaseEvent(var eventType: Int)
