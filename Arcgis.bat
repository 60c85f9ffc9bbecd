@echo off
rem Launcher that the plug-in starts as "cmd /c c:\Arcgis.bat ARGS" on the Windows host beside ArcGIS Engine.
rem ARGS: URL PATH_NAME CLASS METHOD [minX maxX minY maxY], handed to RunCMD unchanged.
rem Class path: ArcGIS Engine's own arcobjects.jar first, then this project's jar and the jars of its
rem target\lib folder, copied to the folder arcgis\lib beside this file.
java -cp "%AGSENGINEJAVA%java\lib\arcobjects.jar;%~dp0arcgis\lib\*" com.zalnero.geosmarter.arcgis.RunCMD %*
