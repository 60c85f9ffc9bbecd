/*
 * Describes a dataset whose attributes and extent are read through JDBC objects handed in at
 * construction. getAttributeInfo builds the attribute list from the connection's column metadata
 * for the table named by dataTableName. getEnvelope walks rs2 as name/value rows and caches in
 * fields the extent, the file name and path, and the annotation flag. isAnnotation reuses that
 * same pass. close shuts the results, statements and connection, then deletes the file found from
 * the path and name that getEnvelope cached.
 */
package com.zalnero.geosmarter.arcgis.dataset.info.impl;

import com.zalnero.core.dataset.AttributeInfo;
import com.zalnero.core.dataset.AttributeItem;
import com.zalnero.core.dataset.info.AbstractDataSetInfo;
import com.zalnero.core.geom.GeoEnvelope;
import com.zalnero.core.spatialreference.ICoordRefSystem;

import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ArcGISDataSetInfo extends AbstractDataSetInfo
{
   private Connection conn = null;
   private Statement st1 = null;
   private Statement st2 = null;
   private ResultSet rs1 = null;
   private ResultSet rs2 = null;
   /**
    * Starts true and only a "0" value in an isAnnotation row turns it false; any other value, or
    * no such row, leaves it true.
    */
   private boolean isAnn = true;
   /**
    * The extent bounds stay 0 until getEnvelope reads matching rows, so a missing row gives a zero
    * coordinate.
    */
   private double xMax = 0;
   private double xMin = 0;
   private double yMax = 0;
   private double yMin = 0;

   /**
    * Both are set only by getEnvelope and are read by close to locate the file to delete.
    */
   private String filepath = null;
   private String filename = null;

   /**
    * The table whose columns getAttributeInfo lists; it is public, so a caller can set another
    * table before asking.
    */
   public String dataTableName = "datatable";

   public ArcGISDataSetInfo()
   {
      super();
   }

   /**
    * Keeps the given JDBC objects without reading them; rs2 must yield rows with name and value
    * columns for getEnvelope, and close later closes all of them.
    */
   public ArcGISDataSetInfo(Connection conn, Statement st1, Statement st2,
         ResultSet rs1, ResultSet rs2)
   {
      this.conn = conn;
      this.st1 = st1;
      this.st2 = st2;
      this.rs1 = rs1;
      this.rs2 = rs2;
   }

   public AttributeInfo getAttributeInfo()
   {
      AttributeInfo attrInfo = new AttributeInfo();
      ResultSet rs = null;
      try
      {
         DatabaseMetaData md = conn.getMetaData();
         // Passing null for the schema and column patterns lists every column of dataTableName in
         // the connection's catalog.
         rs = md.getColumns(conn.getCatalog(), null, dataTableName, null);

         while (rs.next())
         {
            String name = rs.getString("COLUMN_NAME");
            // OID and GEOMETRY columns are skipped in any letter case, so only plain attribute
            // columns reach the list.
            if (!name.equalsIgnoreCase("OID")
                  && !name.equalsIgnoreCase("GEOMETRY"))
            {
               int length = rs.getInt("COLUMN_SIZE");
               // Type names other than the five below leave the type at 0; for example a "float"
               // column is added with type 0 and its column size.
               int type = 0;
               String typeName = rs.getString("TYPE_NAME");
               if ("integer".equalsIgnoreCase(typeName)) //$NON-NLS-1$
               {
                  type = java.sql.Types.INTEGER;
               } else if ("double".equalsIgnoreCase(typeName))//$NON-NLS-1$
               {
                  type = java.sql.Types.DOUBLE;
               } else if ("text".equalsIgnoreCase(typeName))//$NON-NLS-1$
               {
                  type = java.sql.Types.VARCHAR;
               } else if ("datetime".equalsIgnoreCase(typeName))//$NON-NLS-1$
               {
                  type = java.sql.Types.DATE;
               } else if ("blob".equalsIgnoreCase(typeName))
               {
                  type = java.sql.Types.BLOB;
               }
               AttributeItem attr = new AttributeItem();
               attr.setLength(length);
               attr.setName(name);
               attr.setType(type);
               attrInfo.add(attr);
            }
         }
      } catch (Exception e)
      {
         // A failure part way through is printed, and the items added so far are still returned.
         e.printStackTrace();
      } finally
      {
         try
         {
            if (rs != null)
            {
               rs.close();
               rs = null;
            }
         } catch (Exception e)
         {
            e.printStackTrace();
         }
      }
      return attrInfo;
   }

   public ICoordRefSystem getCoordRef()
   {
      return null;
   }

   public String getDataAliasName()
   {
      return null;
   }

   public String getDataName()
   {
      return null;
   }

   public GeoEnvelope getEnvelope()
   {
      try
      {
         // A single forward pass over rs2: each row's name picks the field that takes its value,
         // and rows with other names are ignored. Once rs2 is exhausted, a later call reads
         // nothing and returns the values cached by the first pass.
         while (rs2.next())
         {
            if ("XMax".equals(rs2.getString("name")))//$NON-NLS-1$
            {
               xMax = rs2.getDouble("value");//$NON-NLS-1$
            } else if ("XMin".equals(rs2.getString("name")))//$NON-NLS-1$
            {
               xMin = rs2.getDouble("value");//$NON-NLS-1$
            } else if ("YMax".equals(rs2.getString("name")))//$NON-NLS-1$
            {
               yMax = rs2.getDouble("value");//$NON-NLS-1$
            } else if ("YMin".equals(rs2.getString("name")))//$NON-NLS-1$
            {
               yMin = rs2.getDouble("value");//$NON-NLS-1$
            } else if ("FILENAME".equals(rs2.getString("name")))//$NON-NLS-1$
            {
               filename = rs2.getString("value");//$NON-NLS-1$
            } else if ("FILEPATH".equals(rs2.getString("name")))//$NON-NLS-1$
            {
               filepath = rs2.getString("value");//$NON-NLS-1$
            } else if ("isAnnotation".equals(rs2.getString("name")))//$NON-NLS-1$
            {
               if ("0".equals(rs2.getString("value")))//$NON-NLS-1$
               {
                  isAnn = false;
               }
            }
         }
      } catch (SQLException e)
      {
         e.printStackTrace();
      }
      // The bounds are passed in the order xMin, xMax, yMin, yMax; if the pass failed part way,
      // the fields read before the failure are kept.
      return new GeoEnvelope(xMin, xMax, yMin, yMax);
   }

   public boolean isAnnotation()
   {
      // Called only for its side effect of reading the isAnnotation row from rs2.
      this.getEnvelope();
      return isAnn;
   }

   public boolean isVersionSupported()
   {
      return false;
   }

   public void close()
   {
      try
      {
         // The statements and results are closed only when a connection was given; results are
         // closed before statements, and the connection last.
         if (conn != null)
         {
            if (rs2 != null)
            {
               rs2.close();
            }
            if (rs1 != null)
            {
               rs1.close();
            }
            if (st1 != null)
            {
               st1.close();
            }
            if (st2 != null)
            {
               st2.close();
            }
            if (conn != null)
            {
               conn.close();
            }
         }
      } catch (SQLException e)
      {
         e.printStackTrace();
      }
      // The file to delete is the cached file name with ".db" appended, looked up in the cached
      // path directory.
      deleteFile(new File(filepath), filename + ".db");//$NON-NLS-1$
   }

   private void deleteFile(File file, String name)
   {
      // Only the first regular file with exactly this name is deleted; a directory with that name
      // is passed over, and the delete result is not checked.
      File[] listed = file.listFiles();
      for (File f : listed)
      {
         if (f.isFile())
         {
            if (f.getName().equals(name))
            {
               f.delete();
               break;
            }
         }
      }
   }

}
