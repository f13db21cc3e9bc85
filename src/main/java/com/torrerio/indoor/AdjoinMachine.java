/*
 * Builds a lookup table of ladder connections the first time it is requested. Ladder records are
 * read from every dataset whose name starts with "T" and ends with "CON_INFO". They are linked
 * into chains through their TO_CON values. One row is then written for every ordered pair of
 * distinct ladders in the same chain. getLinkDataset is the entry point; it creates the table and
 * its fields before initLadderDataset fills it, and initLadderDataset relies on getLinkMap for the
 * chains.
 */
package com.torrerio.indoor;

import com.torrerio.data.CursorType;
import com.torrerio.data.Dataset;
import com.torrerio.data.DatasetType;
import com.torrerio.data.DatasetVector;
import com.torrerio.data.DatasetVectorInfo;
import com.torrerio.data.Datasets;
import com.torrerio.data.Datasource;
import com.torrerio.data.FieldInfo;
import com.torrerio.data.FieldInfos;
import com.torrerio.data.FieldType;
import com.torrerio.data.Recordset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** 邻接关系表
 */
class AdjoinMachine{
	
	public Dataset getLinkDataset(Datasource currentDatasource){
		Datasets datasets = currentDatasource.getDatasets();
		
		// An existing table is returned as it is, so the rows are only computed once, when the
		// table is created.
		Dataset linkDs = datasets.get("LadderLinkTable");
		
		DatasetVector userDataset;
		if(linkDs==null){
			//create
			DatasetVectorInfo dvi = new DatasetVectorInfo("LadderLinkTable", DatasetType.TABULAR);
			userDataset = datasets.create(dvi);
			// The six text fields must exist before initLadderDataset runs, because its setString
			// calls address them by these names.
			FieldInfos fieldInfos = userDataset.getFieldInfos();
			FieldInfo fi = new FieldInfo("FT_ID", FieldType.TEXT);
	        FieldInfo fi1 = new FieldInfo("FL_ID", FieldType.TEXT);
	        FieldInfo fi2 = new FieldInfo("TO_CON", FieldType.TEXT);
	        FieldInfo fi3 = new FieldInfo("TO_FLID", FieldType.TEXT);
	        FieldInfo fi4 = new FieldInfo("FL_DATASET", FieldType.TEXT);
	        FieldInfo fi5 = new FieldInfo("TO_FL_DATASET", FieldType.TEXT);
	        fieldInfos.add(fi);
	        fieldInfos.add(fi1);
	        fieldInfos.add(fi2);
	        fieldInfos.add(fi3);
	        fieldInfos.add(fi4);
	        fieldInfos.add(fi5);
	        initLadderDataset(currentDatasource,userDataset);
	        linkDs = userDataset;
		}
        return linkDs;
	}
	
	private void initLadderDataset(Datasource currentDatasource,DatasetVector datasetvector) {
		// All three maps are keyed by FT_ID, holding the target, floor and source dataset name. A
		// repeated FT_ID keeps only the values of the last record read.
		HashMap<String,String> ladderLink = new HashMap<String,String>();
		HashMap<String,String> ldrLinkFloor = new HashMap<String,String>();
		HashMap<String,String> ldrLinkDataset = new HashMap<String,String>();
		
		Datasets datasets = currentDatasource.getDatasets();
		int nCount = datasets.getCount();
		for (int i=0; i<nCount; i++) {
			Dataset ds = datasets.get(i);
			String name = ds.getName();
			if(name.startsWith("T")&&name.endsWith("CON_INFO")){
				DatasetVector datasetVector = (DatasetVector)ds;
				Recordset recordset = datasetVector.getRecordset(false, CursorType.STATIC);
		        
				if (recordset==null) {
					continue;
				}
				while (!recordset.isEOF()) {
					String FL_ID =  recordset.getString("FL_ID");
					FL_ID = FL_ID.trim();
					String FT_ID = recordset.getString("FT_ID");
					FT_ID = FT_ID.trim();
					String TO_CON = recordset.getString("TO_CON");
					TO_CON = TO_CON.trim();
					//truncate
					if(TO_CON.length()>3){
						TO_CON = TO_CON.substring(3);
					}
					
					ladderLink.put(FT_ID, TO_CON);
					ldrLinkFloor.put(FT_ID, FL_ID);
					ldrLinkDataset.put(FT_ID, name);
					recordset.moveNext();
				}
				recordset.close();
				recordset.dispose();
				
			}
		}
		
		// Only ladders with no predecessor are returned as roots, so the chains below are walked
		// from their start.
		List<Node> nodeRoots = getLinkMap(ladderLink);
		
		// A null recordset ends the method without writing rows, which leaves the new table empty.
		Recordset recordset = datasetvector.getRecordset(false, CursorType.DYNAMIC);
		if (recordset==null) {
			return;
		}
		
		// Rows added between begin and update are committed together by editor.update.
		Recordset.BatchEditor editor = recordset.getBatch();
        editor.begin();
        
        int rowCount = 0;
		List<String> ladders = new ArrayList<String>();
        for(int i=0;i<nodeRoots.size();i++){
        	Node node = nodeRoots.get(i);
        	ladders.clear();
        	// collect the chain starting at this root, stopping where it leads back into a loop
        	while(node!=null && !ladders.contains(node.id)){
        		ladders.add(node.id);
        		node = node.next;
        	}
        	// link every ladder of the chain with every other one
        	for(int j=0;j<ladders.size();j++){
        		for(int k=0;k<ladders.size();k++){
        			String TO_FL_ID = ladders.get(k);
        			String FT_ID = ladders.get(j);
        			if(FT_ID.equals(TO_FL_ID)) continue;
        			String FL_ID = ldrLinkFloor.get(FT_ID);
        			String TO_FLID = ldrLinkFloor.get(TO_FL_ID);
        			String FL_ID_Dataset = ldrLinkDataset.get(FT_ID);
        			String TO_FLID_Dataset = ldrLinkDataset.get(TO_FL_ID);
        			
        			rowCount++;
        				recordset.addNew(null);
        				recordset.setString("FT_ID",FT_ID);
        				recordset.setString("FL_ID",FL_ID);
        				recordset.setString("TO_CON",TO_FL_ID);
        				recordset.setString("TO_FLID",TO_FLID);
        				recordset.setString("FL_DATASET", FL_ID_Dataset);
                        recordset.setString("TO_FL_DATASET", TO_FLID_Dataset);
        		}
        	}
        }
        
        System.out.println("cc"+rowCount);
        editor.update();
        
        recordset.close();
		recordset.dispose();
	}
	
	/**
	 * Builds linked chains from the ladder links and returns their root nodes.
	 */
	public List<Node> getLinkMap(HashMap<String,String> linkMap){
		List<Node> ladderRoot = new ArrayList<Node>();
		Map<String, Node> ladderAll = new HashMap<String, Node>();

		// The first pass creates one node per key. The second pass can then resolve any TO_CON
		// value to a node regardless of iteration order.
		Iterator<?> iter = linkMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iter.next();
			Node node = new Node();
			node.id = (String)entry.getKey();
			ladderAll.put(node.id, node);
		}
		// A target that is not itself a key leaves next null, which ends the chain. For example,
		// {A→B, B→C, C→X} links A to B and B to C, and C has no next.
		Iterator<?> iterLadder = ladderAll.entrySet().iterator();
		while (iterLadder.hasNext()) {
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iterLadder.next();
			Node node = (Node)entry.getValue();
			String nextID = linkMap.get(node.id);
			Node nextNode = ladderAll.get(nextID);
			if(nextNode!=null){
				node.next = nextNode;
				nextNode.parent = node;
			}
		}
		
		// A node whose parent was never set is a root. Ladders that only form a closed loop all
		// have parents, so no root is found for them.
		Iterator<?> iterLadder2 = ladderAll.entrySet().iterator();
		while (iterLadder2.hasNext()) {
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iterLadder2.next();
			Node node = (Node)entry.getValue();
			if(node.parent==null){
				ladderRoot.add(node);
			}
		}
		
		return ladderRoot;
	}
	
	/**
	 * next points to the node named by this ladder's TO_CON. parent is set only so that roots can
	 * be told apart.
	 */
	class  Node{
		String id;
		Node next = null;
		Node parent = null;
	}
}
