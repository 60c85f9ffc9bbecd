// Stand-in for the GIS platform's core API that loads this plug-in (the platform can't be had here).
package com.zalnero.core.dataset;

/** How to reach a data source: url prefix, address (server:instance), user, password and version. */
public class ConnectionInfo {

	private String urlPrefix;
	private String description;
	private String address;
	private String username;
	private String password;
	private String version;

	public String getUrlPrefix() { return urlPrefix; }
	public void setUrlPrefix(String urlPrefix) { this.urlPrefix = urlPrefix; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
}
