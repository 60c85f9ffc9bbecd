package com.zalnero.geosmarter.arcgis.datasource;

import com.zalnero.core.dataset.ConnectionInfo;
import com.zalnero.core.dataset.DataSourceInfo;
import com.zalnero.core.dataset.DataSourceType;
import com.zalnero.core.dataset.DataType;
import com.zalnero.core.exception.DataSetException;

public class ArcGISDataSourceInfo extends DataSourceInfo
{
   /**
    * Each call parses into a new data source info and connection info of its own.
    */
   public static DataSourceInfo fromString(String url) throws DataSetException
   {
      if (url == null) {
         return null;
      }
      ArcGISDataSourceInfo dsInfo = new ArcGISDataSourceInfo();
      ConnectionInfo connInfo = new ConnectionInfo();
      try
      {
          int spIndex = url.indexOf("//");
          String urlPrefix = url.substring(0, spIndex - 1);
          String[] pArray = urlPrefix.split(":");
          DataSourceType sourceType = DataSourceType.getDataTypeInstance(pArray[0]);
          DataType dataType = DataType.getDataTypeInstance(pArray[1]);

          String context = url.substring(spIndex + 2);
          int beginIndex = context.indexOf("(");
          int endIndex = context.indexOf(")");
          // The text inside the first parentheses is split on colons into five parts, and the
          // stored address is the address and pool joined by a colon.
          String connStr = context.substring(beginIndex + 1, endIndex);
          String[] strs = connStr.split(":");
          String type = strs[0];
          String address = strs[1];
          String poolName = strs[2];
          String username = strs[3];
          String password = strs[4];

          // Skips the closing parenthesis and the slash after it, which leaves "v/t" for the
          // version and the table name.
          String workspacePath = context.substring(endIndex + 2);
          String[] strs2 = workspacePath.split("/");
          String version = strs2[0];
          String table = strs2[1];

          connInfo.setUrlPrefix(urlPrefix);
          connInfo.setDescription(type);
          connInfo.setAddress(address + ":" + poolName);
          connInfo.setUsername(username);
          connInfo.setPassword(password);
          connInfo.setVersion(version);

          dsInfo.setConnectionInfo(connInfo);
          dsInfo.setSourceType(sourceType);
          dsInfo.setDataType(dataType);
          dsInfo.setName(table);

          return dsInfo;
      }
      catch (Exception e)
      {
          // Any missing part, such as too few colon fields, is rethrown as a DataSetException that
          // carries the url.
          Object[] args = { url };

          throw new DataSetException(ArcGISDataSourceInfo.class,
                  "EngineDataSet0013", args, e);
      }
   }
}
