/*
 * Keeps a process-wide pool of ArcSDE workspaces keyed by the connection url each was opened for.
 * getWorkspace reuses a pooled workspace for the same url. Otherwise it initialises the Engine and
 * licence, parses the url into static connection fields and opens a new workspace.
 * releaseWorkspace returns a workspace to the pool, or deletes it once the pool is over its size
 * limit. The pool and the url map are static, so every instance shares them.
 */
package com.zalnero.geosmarter.arcgis.util;

import com.esri.arcgis.datasourcesGDB.SdeWorkspaceFactory;
import com.esri.arcgis.geodatabase.Workspace;
import com.esri.arcgis.system.AoInitialize;
import com.esri.arcgis.system.EngineInitializer;
import com.esri.arcgis.system.IPropertySet;
import com.esri.arcgis.system.PropertySet;
import com.esri.arcgis.system.esriLicenseProductCode;
import com.esri.arcgis.system.esriLicenseStatus;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * SDE工作空间连接池
 * */
public class SDEWorkspacePool
{
   /**
    * Created lazily by the first getWorkspace call; a taken workspace leaves the pool, and a
    * released one is appended at the end.
    */
   private static Vector<Workspace> pool;
   /** The url each workspace was opened for. */
   private static Map<Workspace, String> workspaceUrls = new HashMap<Workspace, String>();
   /**
    * Release keeps a workspace while the pool holds six or fewer, so the pool can reach seven; at
    * that size a released workspace is deleted instead.
    */
   private final int POOL_MAX_SIZE = 6;

   private static String type = null;
   private static String server = null;
   private static String instance = null;
   private static String user = null;
   private static String password = null;
   private static String version = null;

   /**
    * Hands back the most recently released workspace opened for the same url. The url is only
    * parsed when the pool holds none for it.
    */
   public synchronized Workspace getWorkspace(String url)
   {
      if (pool == null)
      {
         pool = new Vector<Workspace>();
      }
      Workspace workspace = null;
      int last_idx = pool.size() - 1;
      // Scans from the newest entry backwards and stops at the first one whose recorded url equals
      // this url.
      while (last_idx >= 0 && !url.equals(workspaceUrls.get(pool.get(last_idx))))
      {
         last_idx--;
      }
      if (last_idx < 0)
      {
         // A new workspace is recorded against its url here, so that after release it can be
         // matched to the same url.
         workspace = createWorkspace(url);
         workspaceUrls.put(workspace, url);
      } else
      {
         workspace = pool.get(last_idx);
         pool.remove(last_idx);
      }

      return workspace;
   }

   public synchronized void releaseWorkspace(Workspace workspace)
   {
      if (pool.size() > POOL_MAX_SIZE)
      {
         try
         {
            workspaceUrls.remove(workspace);
            workspace.delete();
         } catch (Exception e)
         {
            e.printStackTrace();
         }
      } else
      {
         pool.add(workspace);
      }
   }

   /**
    * 初始化ArcGIS Engine后获取SDE工作空间
    * 
    * @param url
    *            数据源连接串
    * @return 如果出错则返回null
    */
   private Workspace createWorkspace(String url)
   {
      // Each new workspace reinitialises the Engine and licence, then refreshes the shared static
      // fields from the url before they are read below.
      init();
      subString(url);
      Workspace workspace = null;
      // A type other than sde, or a failed open, leaves the result null.
      if ("sde".equalsIgnoreCase(type))
      { //$NON-NLS-1$
         try
         {
            SdeWorkspaceFactory pwf = new SdeWorkspaceFactory();
            IPropertySet propSet = new PropertySet();
            propSet.setProperty("SERVER", server); //$NON-NLS-1$
            propSet.setProperty("INSTANCE", instance); //$NON-NLS-1$
            propSet.setProperty("USER", user); //$NON-NLS-1$
            propSet.setProperty("PASSWORD", password); //$NON-NLS-1$
            propSet.setProperty("VERSION", version); //$NON-NLS-1$
            workspace = (Workspace) pwf.open(propSet, 0);
         } catch (Exception e)
         {
            System.err.println("获取工作空间出错：" + e.getMessage()); //$NON-NLS-1$
         }

      }
      return workspace;
   }

   /**
    * 初始化 ArcGIS Engine
    * */
   public void init()
   {
      // 初始化ArcGIS Engine
      EngineInitializer.initializeEngine();
      try
      {
         AoInitialize aoInit = new AoInitialize();
         initializeArcGISLicenses(aoInit);

      } catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   private static void initializeArcGISLicenses(AoInitialize aoInit)
   {
      try
      {
         // Tries the Engine licence first and falls back to Basic; with neither available, the
         // process exits with status -1.
         if (aoInit
               .isProductCodeAvailable(esriLicenseProductCode.esriLicenseProductCodeEngine) == esriLicenseStatus.esriLicenseAvailable)
         {
            aoInit.initialize(esriLicenseProductCode.esriLicenseProductCodeEngine);
         } else if (aoInit
               .isProductCodeAvailable(esriLicenseProductCode.esriLicenseProductCodeBasic) == esriLicenseStatus.esriLicenseAvailable)
         {
            aoInit.initialize(esriLicenseProductCode.esriLicenseProductCodeBasic);
         } else
         {
            System.err
                  .println("Could not initialize an Engine or Basic License. Exiting application.");
            System.exit(-1);
         }
      } catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   private void subString(String url)
   {
      if (url == null)
      {
         return;
      }
      int spIndex = url.indexOf("//");
      String context = url.substring(spIndex + 2);

      int beginIndex = context.indexOf("(");
      int endIndex = context.indexOf(")");
      String connStr = context.substring(beginIndex + 1, endIndex);

      String[] strs = connStr.split(":");
      type = strs[0];
      server = strs[1];
      instance = strs[2];
      user = strs[3];
      password = strs[4];
      version = context.substring(endIndex + 2);
   }
}
