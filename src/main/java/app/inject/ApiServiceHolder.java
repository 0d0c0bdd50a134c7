/*
 * Holds the ApiService given at construction so a provider can hand it out.
 */
package app.inject;

import api.ApiService;

public final class ApiServiceHolder {
    public final ApiService apiService;

    public ApiServiceHolder(ApiService apiService) {
        this.apiService = apiService;
    }
}
