/*
 * Holds a mutable ServiceConfig that stays null until some caller assigns it.
 */
package app.inappmessaging;

import config.ServiceConfig;

public final class ServiceConfigHolder {
	public ServiceConfig serviceConfig;
}
