/*
 * Connects a map view to an online vector tile service, in either MVT or OpenGL-cache mode chosen
 * once at construction. The constructor opens the local datasource at once if its style or config
 * file is already on disk; otherwise it starts a config download, and downloadConfigeFinished
 * opens it later. A listener registered on the map control runs before each draw, walks the
 * visible tile range and requests any tile whose cache file is missing. Each finished tile
 * download triggers a map refresh, and m_ismvt steers every callback to the matching branch.
 */
package com.torrerio.mapping;

import android.os.Environment;

import com.torrerio.data.Datasource;
import com.torrerio.data.DatasourceConnectionInfo;
import com.torrerio.data.EngineType;
import com.torrerio.data.GLCacheFile;
import com.torrerio.data.vectorcache.DownloadConfige;
import com.torrerio.data.vectorcache.DownloadConfigeListener;
import com.torrerio.data.vectorcache.DownloadTile;
import com.torrerio.data.vectorcache.DownloadTileListener;

import java.io.File;

public class OnlineTileServer implements DownloadConfigeListener,DownloadTileListener{
    MapView mMapView= null;
    DownloadTile mDownloadTile=null;
    GLCacheFile mGLCacheFile;
    Boolean bOpen=false;
    DownloadConfige mDownloadConfige=null;
    /**
     * Fixed by the constructor; both the draw listener and downloadConfigeFinished branch on it,
     * so it must stay in step with the cache directory chosen there.
     */
    Boolean m_ismvt;

    /**
     * Storage root under which both modes keep their cache directories.
     */
    String rootPath= Environment.getExternalStorageDirectory().getAbsolutePath();

    public OnlineTileServer(MapView mapView,String URL,Boolean ismvt)
    {
         mMapView=mapView;
         m_ismvt=ismvt;
         //下载缓存文件
        if(ismvt==true)//MVT
        {
            String style=rootPath+"/Supermap/_tmp/MVTData/styles/style.json";
            File f=new File(style);
            // The style file stands in for a finished config download: when it is absent, opening
            // waits for the download callback; when present, the layer is opened immediately.
            if(f.exists()==false) {
                mDownloadConfige = new DownloadConfige(URL, rootPath + "/Supermap/_tmp/MVTData/");
                mDownloadConfige.setDownloadConfigeListener(this);
                mDownloadConfige.downloadMVTConfige();
            }
            else {
                openMVT();
            }
            // The cache-path resolver and tile downloader are built in both cases, so tiles can be
            // requested even while the config download is still running.
            mGLCacheFile = new GLCacheFile(true);
            mGLCacheFile.fromCacheFile(rootPath + "/Supermap/_tmp/MVTData/", true);
           mDownloadTile = new DownloadTile(URL+"/tileFeature.mvt", rootPath + "/Supermap/_tmp/MVTData/",true);
           mDownloadTile.setDownloadTileListener(this);
        }
        else//OpenGLcache
        {
            String xml=rootPath+"/Supermap/_tmp/VectorCache/VectorCache.xml";
            File f=new File(xml);
            if(f.exists()==false) {
                mDownloadConfige = new DownloadConfige(URL, rootPath + "/Supermap/_tmp/VectorCache/");
                mDownloadConfige.setDownloadConfigeListener(this);
                mDownloadConfige.downloadConfige();
            }
            else {
                openGL();
            }
            mGLCacheFile = new GLCacheFile(false);
            mGLCacheFile.fromCacheFile(rootPath + "/Supermap/_tmp/VectorCache/", false);
            mDownloadTile = new DownloadTile(URL+"/MapTile.GLData", rootPath + "/Supermap/_tmp/VectorCache/",false);
            mDownloadTile.setDownloadTileListener(this);
        }
        // Receives the level and the inclusive row and column range about to be drawn, and only
        // fetches tiles with no file on disk.
        mMapView.getMapControl().setBeforMapDrawListener(new BeforMapDrawListener() {
            //下载瓦片
            @Override
            public void beforMapDrawCallback(int nLevel, int nStartRow,int nEndRow,
                                             int nStartCol, int nEndCol) {
                if(m_ismvt==true)
                {
                    //将行列号限制在该级别的瓦片范围内
                    final int tilesPerSide = (int) Math.pow(2,nLevel);
                    if (nEndRow >= tilesPerSide) {
                        nEndRow = tilesPerSide - 1;
                    }
                    if (nEndCol >= tilesPerSide) {
                        nEndCol = tilesPerSide - 1;
                    }
                    if (nStartCol < 0) {
                        nStartCol = 0;
                    }
                    if (nStartRow < 0) {
                        nStartRow = 0;
                    }
                    System.out.println("Scale: " + nLevel + "-" + nStartRow + "-" +nEndRow +
                            "-" + nStartCol + "-" + nEndCol);
                    for(int j=nStartCol;j<=nEndCol;j++)
                    {
                        for(int i=nStartRow;i<=nEndRow;i++)
                        {
                            // In this branch the column is passed before the row, and it is passed
                            // in the same order to downloadMVTTile.
                            File f=new File(mGLCacheFile.getTilePath(nLevel,j,i));
                            if(f.exists()==false)
                            {
                                mDownloadTile.downloadMVTTile(j,i,nLevel);
                            }
                        }
                    }
                }
                else {
                    // The OpenGL branch uses the range as given, without clamping, and passes the
                    // row first to both calls.
                    for(int i=nStartRow;i<=nEndRow;i++)
                    {
                        for(int j=nStartCol;j<=nEndCol;j++)
                        {
                            File file = new File(mGLCacheFile.getTilePath(nLevel,i,j));
                            if(file.exists()==false)
                            {
                                mDownloadTile.downloadTile(i,j,nLevel);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens the datasource with the OpenGLCache engine under the alias "gl", then adds its first
     * dataset to the map's layers.
     */
    void openGL() {
        DatasourceConnectionInfo ds = new DatasourceConnectionInfo();
        ds.setAlias("gl");
        ds.setServer("https://www...");
        ds.setEngineType(EngineType.OpenGLCache);
        Datasource glDs = mMapView.getMapControl().getMap().getWorkspace().getDatasources().open(ds);
        mMapView.getMapControl().getMap().getLayers().add(glDs.getDatasets().get(0),true);
    }

    /**
     * Same steps as openGL, but with the OpenMVTCache engine and the alias "mvt".
     */
    void openMVT() {
        DatasourceConnectionInfo ds = new DatasourceConnectionInfo();
        ds.setAlias("mvt");
        ds.setServer("https://www....map-mvt-....");
        ds.setEngineType(EngineType.OpenMVTCache);
        Datasource mvtDs = mMapView.getMapControl().getMap().getWorkspace().getDatasources().open(ds);
        mMapView.getMapControl().getMap().getLayers().add(mvtDs.getDatasets().get(0),true);
    }

    /**
     * Each tile completion redraws the whole map; the tile coordinates and the poi flag are not
     * used.
     */
    @Override
    public void downloadTileFinished(int x, int y, int z,Boolean poi) {
        //刷新地图
        mMapView.getMapControl().getMap().refresh();
    }

    /**
     * Fires once the config download completes; the file path and alias arguments are ignored, and
     * m_ismvt alone picks which datasource to open.
     */
    @Override
    public void downloadConfigeFinished(String filePath,String datasourceAlias) {
        if(m_ismvt==true)
        {
            openMVT();
        }
        else
        {
            openGL();
        }
    }
}
