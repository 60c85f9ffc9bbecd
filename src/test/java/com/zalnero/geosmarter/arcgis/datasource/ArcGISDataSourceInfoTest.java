package com.zalnero.geosmarter.arcgis.datasource;

import static org.junit.Assert.assertEquals;

import com.zalnero.core.dataset.ConnectionInfo;
import com.zalnero.core.dataset.DataSourceInfo;
import com.zalnero.core.dataset.DataSourceType;
import com.zalnero.core.dataset.DataType;
import com.zalnero.core.exception.DataSetException;
import org.junit.Test;

public class ArcGISDataSourceInfoTest {

	@Test
	public void fromStringParsesEveryPart() throws Exception {
		DataSourceInfo info = ArcGISDataSourceInfo.fromString(
				"ARCGIS:VECTOR_POLYGON://(sde:localhost:5151:sdeuser:secret)/SDE.DEFAULT/PARCELS");
		// a second parse leaves the first one's parts as they are
		ArcGISDataSourceInfo.fromString("ARCGIS:VECTOR_POINT://(sde:otherhost:5152:other:word)/OTHER.DEFAULT/WELLS");
		ConnectionInfo conn = info.getConnectionInfo();
		// ARCGIS before the colon gives the source type and VECTOR_POLYGON after it the data type,
		// while the whole prefix is kept as the URL prefix.
		assertEquals(DataSourceType.ARCGIS, info.getSourceType());
		assertEquals(DataType.VECTOR_POLYGON, info.getDataType());
		assertEquals("PARCELS", info.getName());
		assertEquals("ARCGIS:VECTOR_POLYGON", conn.getUrlPrefix());
		assertEquals("sde", conn.getDescription());
		// Host and port stay joined as the address.
		assertEquals("localhost:5151", conn.getAddress());
		assertEquals("sdeuser", conn.getUsername());
		assertEquals("secret", conn.getPassword());
		assertEquals("SDE.DEFAULT", conn.getVersion());
	}

	@Test(expected = DataSetException.class)
	public void fromStringRejectsUrlWithoutConnectionPart() throws Exception {
		ArcGISDataSourceInfo.fromString("ARCGIS:VECTOR_POLYGON://localhost/SDE.DEFAULT/PARCELS");
	}
}
