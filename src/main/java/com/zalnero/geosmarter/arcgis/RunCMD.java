/*
 * Command-line dispatcher: args[2] names the writer class, args[3] its method, and args[0] and
 * args[1] become the method's first two arguments. Each branch is a separate if, so a name that
 * matches nothing does nothing.
 */
package com.zalnero.geosmarter.arcgis;

public class RunCMD{
	
	/**
	 * args[2] is always read, so at least three arguments are required.
	 */
	public static void main(String args[])throws Exception{
		
		//从ArcGIS的矢量数据源读数据
		if("WriteArcGISVectorData".equals(args[2])){
			WriteArcGISVectorData wa = new WriteArcGISVectorData();
			if("writeArcGISData".equals(args[3])){
				// Any argument beyond the fourth means args[4] through args[7] must all be
				// present; with exactly four arguments the four extra parameters are empty
				// strings.
				if(args.length > 4){
					wa.writeArcGISData(args[0], args[1], args[4], args[5], args[6], args[7]);
				} else{
					wa.writeArcGISData(args[0], args[1], "", "", "", "");
				}
			}
		}
		
		//从ArcGIS的表格数据源读数据
		if("WriteArcGISTableData".equals(args[2])){
			WriteArcGISTableData wa = new WriteArcGISTableData();
			if("writeTableData".equals(args[3])){
				wa.writeTableData(args[0], args[1]);
			}
		}
		
		//从ArcGIS的命中数据源读数据
		if("WriteArcGISHitsData".equals(args[2])){
			WriteArcGISHitsData wa = new WriteArcGISHitsData();
			if("writeHitsData".equals(args[3])){
				if(args.length > 4){
					wa.writeHitsData(args[0], args[1], args[4], args[5], args[6], args[7]);
				} else{
					wa.writeHitsData(args[0], args[1], "", "", "", "");
				}
			}
		}
		
		//获取ArcGIS数据源下面所有矢量要素信息
		if("WriteArcGISFeatureClassData".equals(args[2])){
			WriteArcGISFeatureClassData wa = new WriteArcGISFeatureClassData();
			if("writeArcGISDataSourceInfo".equals(args[3])){
				wa.writeArcGISDataSourceInfo(args[0], args[1]);
			}
		}
		
	}
}
