/*
 * Iterates features held in a JDBC result set, then removes the exported database file when done.
 * The result set rs1 supplies one feature per row: hasNext moves it forward and getNext reads that
 * row's OID, big-endian geometry bytes and remaining columns, so hasNext must come before each
 * getNext. The result set rs2 holds name/value rows that close reads to find the file to delete
 * after closing every JDBC object.
 */
package com.zalnero.geosmarter.arcgis.dataset;

import com.zalnero.core.dataset.AttributeInfo;
import com.zalnero.core.dataset.AttributeItem;
import com.zalnero.core.dataset.AttributeValue;
import com.zalnero.core.dataset.IFeature;
import com.zalnero.core.dataset.IFeatureCursor;
import com.zalnero.core.dataset.impl.BaseFeature;
import com.zalnero.core.geom.GeoByteReader;

import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

//实现根据IFeatureCurSor的遍历接口
public class ArcGISCursor implements IFeatureCursor {
	private Connection conn =null;
	private Statement st1=null;
	private Statement st2=null;
	private ResultSet rs1=null;
	private ResultSet rs2=null;
	
	public String dataTableName="datatable";
	private GeoByteReader reader =new GeoByteReader(true);

	public ArcGISCursor(Connection conn,Statement st1,Statement st2,ResultSet rs1,ResultSet rs2) {
		super();
		this.conn=conn;
		this.st1=st1;
		this.st2=st2;
		this.rs1=rs1;
		this.rs2=rs2;
	}

	/**
	 * With every field null, hasNext returns false and close does nothing; getNext fails on the
	 * null connection, prints the exception and returns an empty feature.
	 */
	public ArcGISCursor() {
		super();
	}

	/**
	 * 关闭遍历器
	 */
	public void close() {
		
		String filepath=null;
		String filename=null;
		try {
			if(rs2!=null){
				
				// rs2 is consumed here; rows other than FILEPATH and FILENAME are ignored, and
				// FILENAME gets ".db" appended, e.g. "abc" becomes "abc.db".
				while (rs2.next()) {
					if("FILEPATH".equals(rs2.getString("name")))
						filepath=rs2.getString("value");
					else if("FILENAME".equals(rs2.getString("name")))
						filename=rs2.getString("value")+".db";
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			try {
				// Result sets are closed before their statements and the connection, and this runs
				// even when reading rs2 failed.
				if(rs2!=null)
					rs2.close();
				if(rs1!=null)
					rs1.close();
				if(st1!=null){
					st1.close();
				}
				if(st2!=null){
					st2.close();
				}
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		//删除 数据库文件，没有FILEPATH行时没有要删的文件
		if(filepath!=null){
		deleteFile(new File(filepath),filename);
		}
	}

	/**
	 * 获取游标所指向的下一个要素
	 * 
	 * @return 返回要素
	 */
	@Override
	public IFeature getNext() {
		BaseFeature resultFeature=new BaseFeature();
		AttributeInfo attrInfo=new AttributeInfo();
		ResultSet rs = null;
		try {
			// The attribute schema is rebuilt from table metadata on every call, skipping OID and
			// GEOMETRY.
			DatabaseMetaData md = conn.getMetaData();
			rs=md.getColumns(conn.getCatalog(), null, dataTableName, null);
			while (rs.next()) { 
				String name=rs.getString("COLUMN_NAME");//获取字段名称
				if(name.equalsIgnoreCase("OID")||name.equalsIgnoreCase("GEOMETRY"))
				{
					continue;
				}
				int length=rs.getInt("COLUMN_SIZE");//获取字段在数据库中对应的长度
				// Type names other than the five below leave the type as 0.
				int type=0;
				String typeName=rs.getString("TYPE_NAME"); 
				if("integer".equalsIgnoreCase(typeName))
				{
					type=Types.INTEGER;
				}else if("double".equalsIgnoreCase(typeName))
				{
					type=Types.DOUBLE;
				}else if("text".equalsIgnoreCase(typeName))
				{
					type=Types.VARCHAR;
				}else if("datetime".equalsIgnoreCase(typeName))
				{
					type=Types.DATE;
				}else if("blob".equalsIgnoreCase(typeName))
				{
					type=Types.BLOB;
				}

				AttributeItem attr=new AttributeItem();
				attr.setLength(length);
				attr.setName(name);
				attr.setType(type);
				attrInfo.add(attr);
			}
			rs.close();
			//读取当前行的OID、几何和属性值
			if(rs1!=null){
			// Reads the row rs1 is already on without advancing it.
			int count=rs1.getMetaData().getColumnCount();
			resultFeature.setOID(rs1.getInt("OID"));
			byte[] geoBytes=rs1.getBytes("GEOMETRY");
			resultFeature.setGeometry(reader.readByBigEndian(geoBytes));
			// Columns 3 to count become attributes, so the first two are expected to be OID and
			// GEOMETRY; with count 5, columns 3, 4 and 5 fill indices 0, 1 and 2.
			if(count>2)
			{
				AttributeValue[] attributes=new AttributeValue[count-2];
				for(int i=3;i<=count;i++)
				{
					attributes[i-3]=new AttributeValue(rs1.getString(rs1.getMetaData().getColumnName(i)));
				}
				resultFeature.setAttributes(attributes);
			}
			}
			resultFeature.setAttributeInfo(attrInfo);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultFeature;
	}
	/**
	 * 判断游标后是否有下一个要素
	 * 
	 * @return true如果有下一个几何要素，否则false
	 */
	public boolean hasNext() {
		boolean hasNext =false;
		// Each call moves rs1 one row forward, so two calls without a getNext skip a row; an SQL
		// error reports false.
		if(rs1==null) return hasNext;
		try {
			if(rs1.next())
				hasNext = true;
		} catch (SQLException e) {
			e.printStackTrace();
		}	
		return hasNext;
	}

	public void skip(int stepping) {
		
	}
	public AttributeInfo getAttributeInfo() {
		AttributeInfo attrInfo=new AttributeInfo();
		try {
			// 只读列信息，不移动游标
			if(rs1!=null){
			// Uses result-set metadata instead: precision as length and the JDBC column type;
			// empty when rs1 is null or has two or fewer columns.
			int count=rs1.getMetaData().getColumnCount();
			if(count>2)
			{
				for(int i=3;i<=count;i++)
				{
					AttributeItem attr=new AttributeItem();
					attr.setLength(rs1.getMetaData().getPrecision(i));
					attr.setName(rs1.getMetaData().getColumnName(i));
					attr.setType(rs1.getMetaData().getColumnType(i));
					attrInfo.add(attr);
				}
			
		}
					return attrInfo;
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return attrInfo;
	}
	public IFeature[] getFeatureAll() {
		List<IFeature> resultList=new ArrayList<IFeature>();
		// Drains from the current position and leaves the cursor open.
		while(hasNext()){
			resultList.add(this.getNext());
		}
		IFeature[] featureArray=new BaseFeature[resultList.size()];
		return resultList.toArray(featureArray);
	}
	//删除文件
	private void deleteFile(File file,String name){
	    // Deletes only the first regular file whose name equals name, then stops; a null name
	    // matches nothing.
	    File[] children = file.listFiles();
	    //遍历并删除文件
	    for(File f : children){
		    if(f.isFile()){
				if(f.getName().equals(name))
				{
					f.delete();
					break;
				}
		    }
		       
	    }
	   
	}
}
