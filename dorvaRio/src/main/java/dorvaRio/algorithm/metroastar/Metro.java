/*
 * Finds the quickest metro route between two stations of a fixed network with A*, returning the
 * steps destination-first and remembering the travel minutes. The constructor fills a
 * minutes-between-stations table, names and coordinates, and builds a graph with one node per
 * station and line letter. Same-line neighbours are linked as children, and at four interchange
 * stations so are the other-line nodes of the same station. recorrido searches that graph using
 * summed table minutes as cost and great-circle distance, converted to minutes at a fixed speed,
 * as heuristic. It reports the closed and open lists to registered listeners as they change. Nodes
 * keep their predecessor links after a search, so a search changes the graph it runs on.
 */
package dorvaRio.algorithm.metroastar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dorvaRio.algorithm.AStarFinder;
import dorvaRio.data.stops.PathStep;
import dorvaRio.data.stops.RottLines;
import dorvaRio.data.stops.RottStops;

public class Metro extends AStarFinder {

	/**
	 * Station index to name, filled by mapeo from nombreestaciones.
	 */
	Map<Integer, String> numeros = new HashMap<>();
	/**
	 * Station index to latitude and longitude, read through distance to compute the heuristic.
	 */
	Map<Integer, Posicion> coordenadas = new HashMap<>();
	/**
	 * Graph nodes, one per letter in lineas[i]; a station on three lines gets three nodes.
	 */
	ArrayList<Node<Integer>> estaciones = new ArrayList<>();
	/**
	 * Minutes between adjacent stations by station index; zero means no link, and a diagonal entry
	 * is the transfer time at that interchange.
	 */
	int[][] distancias = new int[62][62];
	float velocidad = 100;
	/**
	 * Minutes of the last path built by recorrido; left unchanged when a search returns null.
	 */
	int ultimoTiempo = 0;
	
	/**
	 * Order matters: crearArbol reads distancias, so the matrix must be filled before the graph is
	 * built.
	 */
	public Metro() {
		mapeo();
		distancias();
		crearArbol();
		calcularcoordenadas();
	}
	
	/**
	 * Runs A* from station index a to b, with the open map holding node to f and the closed list
	 * in expansion order; returns steps from b back to a, or null when the open map empties
	 * without reaching b. Example: a=13 (Blijdorp), b=15 (Stadhuis) gives Stadhuis E, Rotterdam
	 * Centraal E, Blijdorp E and sets ultimoTiempo to 2+2=4.
	 */
	public List<PathStep> recorrido(int a, int b) {
		Map<Node<Integer>, Float> abierta = new HashMap<>();
		ArrayList<Node<Integer>> cerrada = new ArrayList<>();
		Node<Integer> nodoactual;
		// Every line node of the start station is seeded with g=0, so its f is just the heuristic;
		// an interchange starts on all its lines at once.
		for(Node<Integer> estacion: estaciones) {
			if(estacion.data == a) {
				abierta.put(estacion, distance(coordenadas.get(a), coordenadas.get(b)));
			}
		}
		
		boolean terminado = false;
		nodoactual = null;
		Node<Integer> ultimoNodo = null;
		while (!terminado && !abierta.isEmpty()) {
			// ultimoNodo is the node expanded in the previous round, not necessarily the parent; a
			// child equal to it is skipped below.
			ultimoNodo = nodoactual;
			// Sentinel for the minimum scan, replaced by the smallest f in the open map.
			float distanciamin = 1000000000;
			for (Float distancia : abierta.values()) {
				if (distancia < distanciamin) {
					distanciamin = distancia;
				}
			}
			for (Node<Integer> nodo : abierta.keySet()) {
				// Exact float comparison works because distanciamin was copied from one of these
				// values; breaking right after remove stops iteration over the modified key set.
				if (abierta.get(nodo) == distanciamin) {
					nodoactual = nodo;
					abierta.remove(nodo);
					break;
				}
			}
			cerrada.add(nodoactual);
			informActualClosedListToListeners(fromNodeToPathSteps(cerrada));
			// The goal test happens at expansion, not at insertion, so a cheaper route still
			// waiting in the open map is taken first.
			if (nodoactual.data == b) {
				terminado = true;
			}

			else {
				for (Node<Integer> nodo: nodoactual.children) {
					// In the first round ultimoNodo is null and every child is taken without the
					// closed check; later, children already expanded are skipped.
					if (ultimoNodo == null || (!nodo.equals(ultimoNodo) && !cerrada.contains(nodo))) {

						// The old predecessor is saved so it can be restored if the new route is
						// not cheaper.
						Node<Integer> temp = nodo.anterior;

						// Set before computing g, because g is the sum of table minutes along the
						// predecessor chain from this child back to a start node.
						nodo.anterior = nodoactual;
						// esto calcula el g
						int nuevog = 0;

						// E.g. Stadhuis E reached via Rotterdam Centraal E from Blijdorp E sums 2
						// + 2 = 4.
						Node<Integer> temp2 = nodo;
						while (temp2.anterior != null) {
							nuevog += distancias[temp2.data][temp2.anterior.data];
							temp2 = temp2.anterior;
						}
						
						// esto calcula el h
						float h = distance(coordenadas.get(nodo.data), coordenadas.get(b));
						
						// f adds table minutes to distance-based minutes to b.
						float f = nuevog + h;
						
						if (abierta.containsKey(nodo)) {
							
							// An open node takes the new parent and f only if the new f is lower;
							// otherwise the saved predecessor goes back.
							if (f < abierta.get(nodo)) {
								abierta.put(nodo, f);
								nodo.anterior = nodoactual;
								informActualOpenListToListeners(fromNodeToPathSteps(abierta.keySet()));
							} else {
								nodo.anterior = temp;
							}

						} else {
							// First sighting: the child enters the open map with this node as
							// parent.
							abierta.put(nodo, f);
							nodo.anterior = nodoactual;
							informActualOpenListToListeners(fromNodeToPathSteps(abierta.keySet()));
						}
					}
				}
			}
		} 
		
		if (abierta.isEmpty()) {
			System.out.println("lista abierta vacia");
		}
		
		// Builds a path when the loop stopped on b; if the open map emptied on another node, null
		// is returned.
		if (!abierta.isEmpty() || nodoactual.data == b) {

			List<PathStep> res= new ArrayList<>();
			ultimoTiempo = 0;
			// Walks predecessor links from b's node to the start, summing each hop's minutes,
			// including a diagonal transfer entry when two consecutive nodes are the same station.
			while (nodoactual.anterior != null) {
				ultimoTiempo+= distancias[nodoactual.data][nodoactual.anterior.data];
				res.add(new PathStep(formIntToRottStops(nodoactual.data), RottLines.valueOf(""+nodoactual.linea)));
				nodoactual = nodoactual.anterior;
			}
			// The start node has no predecessor, so it is added after the loop; a equal to b
			// yields one step and 0 minutes.
			res.add(new PathStep(formIntToRottStops(nodoactual.data), RottLines.valueOf(""+nodoactual.linea)));
			return res;
		}
		return null;
	}
	
	/**
	 * Entries are set by hand for one direction and then mirrored; every entry not set stays 0 and
	 * means no link.
	 */
	public void distancias() {
		distancias[0][1] = 2; // Den Haag Centraal - Laan van NOI
		distancias[1][2] = 3; // Laan van NOI - Voorburg 't Loo
		distancias[2][3] = 2; // Voorburg 't Loo - Leidschendam Voorburg
		distancias[3][4] = 1; // Leidschendam Voorburg - Forepark
		distancias[4][5] = 2; // Forepark - Leidschenveen
		distancias[5][6] = 3; // Leidschenveen - Nootdorp
		distancias[6][7] = 3; // Nootdorp - Pijkacker Centrum
		distancias[7][8] = 3; // Pijkacker Centrum - Pijnacker Zuid
		distancias[8][9] = 2; // Pijnacker Zuid - Berkel Westpolder
		distancias[9][10] = 3; // Berkel Westpolder- Rodenrijs
		distancias[10][11] = 2; // Rodenrijs - Meijersplein
		distancias[11][12] = 1; // Meijersplein - Melachthonweg
		distancias[12][13] = 3; // Melachthonweg - Blijdorp
		distancias[13][14] = 2; // Blijdorp - Rotterdam Centraal
		distancias[14][15] = 2; // Rotterdam Centraal - Stadhuis
		distancias[15][16] = 1; // Stadhuis - Beurs
		distancias[16][17] = 1; // Beurs - Leuve Haven
		distancias[17][18] = 2; // Leuve Haven - Wihelmina
		distancias[18][19] = 2; // Wihelmina - Rijn Haven
		distancias[19][20] = 1; // Rijn Haven - Maas Haven
		distancias[20][21] = 2; // Maas Haven - Zuidplein
		distancias[21][22] = 3; // Zuidplein - Slinge
		distancias[22][23] = 5; // Slinge - Rhoon
		distancias[23][24] = 2; // Rhoon - Poortugaal
		distancias[24][25] = 2; // Poortugaal - Tussenwater
		distancias[25][26] = 2; // Tussenwater - Hoogvliet
		distancias[26][27] = 1; // Hoogvliet - Zalmplaat
		distancias[27][28] = 3; // Zalmplaat - Spijkenisse Centrum
		distancias[28][29] = 1; // Spijkenisse Centrum - Heemraadlaan
		distancias[29][30] = 3; // Heemraadlaan - De Akkers
		distancias[31][32] = 3; // Pernis - Vijfsluizen
		distancias[32][33] = 2; // Vijfsluizen - Troelstralaan
		distancias[33][34] = 1; // Troelstralaan - Parkweg
		distancias[34][35] = 2; // Parkweg - Schiedam Centrum
		distancias[35][36] = 3; // Schiedam Centrum - Marconiplein
		distancias[36][37] = 1; // Marconiplein - Delfshaven
		distancias[37][38] = 2; // Delfshaven - Coolhaven
		distancias[38][39] = 1; // Coolhaven - Dijkzigt
		distancias[39][40] = 1; // Dijkzigt - Eendrachtsplein
		distancias[40][16] = 1; // Eendrachtsplein - Beurs
		distancias[16][41] = 2; // Beurs - Blaak
		distancias[41][42] = 1; // Blaak - Oostplein
		distancias[42][43] = 1; // Oostplein - Gerdesiaweg
		distancias[43][44] = 1; // Gerdesiaweg - Voorschoterlaan
		distancias[44][45] = 2; // Voorschoterlaan - Kralingse Zoom
		distancias[45][46] = 3; // Kralingse Zoom - Capelsebrug
		distancias[46][47] = 2; // Capelsebrug - Slotlaan
		distancias[47][48] = 2; // Slotlaan - Capelle Centrum
		distancias[48][49] = 2; // Capelle Centrum - De Terp
		distancias[46][50] = 2; // Capelsebrug - Schenkel
		distancias[50][51] = 2; // Schenkel - Prinsenlaan
		distancias[51][52] = 1; // Prinsenlaan - Oosterflank
		distancias[52][53] = 1; // Oosterflank - Alexander
		distancias[53][54] = 2; // Alexander - Graskruid
		distancias[54][55] = 2; // Graskruid - Romeynshof
		distancias[55][56] = 2; // Romeynshof - Binnenhof
		distancias[54][57] = 1; // Graskruid - Hesseplaats
		distancias[57][58] = 2; // Hesseplaats - Nieuw Verlaat
		distancias[58][59] = 1; // Nieuw Verlaat - Amlachtsland
		distancias[59][60] = 2; // Amlachtsland - De Tochten
		distancias[60][61] = 3; // De Tochten - Nesselande
		distancias[31][25] = 3; // Pernis - Tussenwater
		// Diagonal entries are transfer minutes; crearArbol links a station's line nodes only
		// where this is nonzero and the station is flagged as an interchange.
		distancias[14][14] = 5; // Rotterdam Centraal
		distancias[16][16] = 5; // Beurs
		distancias[35][35] = 5; // Schiedam Centrum
		distancias[46][46] = 3; // Capelsebrug
		// Copies each nonzero entry to its mirror, so [0][1]=2 also sets [1][0]=2 and links are
		// symmetric.
		for(int i=0;i<distancias.length;i++) {
			for(int j=0;j<distancias[i].length;j++) {
				if(distancias[i][j]!=0) distancias[j][i]=distancias[i][j];
				if(distancias[j][i]!=0) distancias[i][j]=distancias[j][i];
			}
		}
	}


	public void mapeo() {
		for(int i = 0; i<nombreestaciones.length;i++) {
			System.out.println("nº"+i+" "+nombreestaciones[i]);
			numeros.put(i, nombreestaciones[i]);
		}
	}
	
	/**
	 * Pairs latitudes[i] with longitudes[i]; both arrays must keep the same order as
	 * nombreestaciones, since lookups go by station index.
	 */
	public void calcularcoordenadas() {
		for(int i = 0; i<latitudes.length;i++) {
			coordenadas.put(i, new Posicion(latitudes[i], longitudes[i]));
		}
	}
	/**
	 * Makes one node per letter of lineas[i], flagging indexes 14, 16, 35 and 46 as interchanges,
	 * then compares every pair of nodes to add children.
	 */
	public void crearArbol() {
		for(int i = 0; i<nombreestaciones.length; i++) {
			for (int j=0 ; j<lineas[i].length() ; j++) {
				if(i!=14 && i!=16 && i!=35 && i!=46) {
				estaciones.add(new Node<Integer>(i, lineas[i].charAt(j), false));
				} else estaciones.add(new Node<Integer>(i, lineas[i].charAt(j), true));
			}
		}
		
		for (Node<Integer> nodo : estaciones) {
				
			for(Node<Integer> nodo2: estaciones) {
				// A link needs nonzero minutes and either a shared line or the same interchange
				// station; e.g. Rotterdam Centraal E links to Blijdorp E, Stadhuis E and, through
				// the 5-minute diagonal, Rotterdam Centraal D, but not to Stadhuis D.
				if(distancias[nodo.data][nodo2.data]!=0 && nodo!=nodo2 && (nodo.linea == nodo2.linea ||
						( nodo.data == nodo2.data && nodo.transbordo ))) {
				
					nodo.children.add(nodo2);
					System.out.println( nombreestaciones[nodo.data]+" "+nodo.linea+">"+
							  nombreestaciones[nodo2.data]+" "+nodo2.linea);
				}
			}
			
		}
	}
	
	
	/**
	 * One station index on one line; anterior is the current predecessor set during search,
	 * children are its graph neighbours.
	 */
	public class Node<T> {
		private boolean transbordo=false;
		private char linea;
		private Node<T> anterior;
		private T data;
		private List<Node<T>> children = new ArrayList<>();

		public Node(T data, char linea, boolean transbordo) {
			this.transbordo = transbordo;
			this.data = data;
			this.linea = linea;
		}

	}

    /**
     * Maps stops to indexes by comparing toString with nombreestaciones; a stop with no matching
     * name leaves its index at 0, the first station.
     */
    @Override
    public List<PathStep> getPath(RottStops from, RottStops to) {
        int origen=0;
        int destino=0;
        boolean terminado1=false;
        boolean terminado2=false;
        for(int i=0;i<nombreestaciones.length && !(terminado1 && terminado2);i++) {
        	if(nombreestaciones[i].equals(from.toString())) {
        		origen=i;
        		terminado1=true;
        	}
        	if(nombreestaciones[i].equals(to.toString())) {
        		destino=i;
        		terminado2=true;
        	}
        }
        return recorrido(origen, destino);
    }
    
    /**
     * Reverse lookup by name; returns null if no constant's toString matches.
     */
    public RottStops formIntToRottStops(int a) {
    	RottStops estacion=null;
    	for (RottStops nombre:RottStops.values()) {
    		if(nombre.toString().equals(nombreestaciones[a])) {
    			estacion=nombre;
    			break;
    		}
    	}
    	return estacion;
    }
    
    /**
     * Both overloads build one step per node, taking the line from the node's letter through
     * RottLines.valueOf, which throws if no constant has that name.
     */
    public List<PathStep> fromNodeToPathSteps(Set<Node<Integer>> set) {
    	List<PathStep> res= new ArrayList<>();
    	for(Node<Integer> nodo: set) {
    		res.add(new PathStep(formIntToRottStops(nodo.data), RottLines.valueOf(""+nodo.linea)));
    	}
    	return res;
    }
    
    public List<PathStep> fromNodeToPathSteps(List<Node<Integer>> set) {
    	List<PathStep> res= new ArrayList<>();
    	for(Node<Integer> nodo: set) {
    		res.add(new PathStep(formIntToRottStops(nodo.data), RottLines.valueOf(""+nodo.linea)));
    	}
    	return res;
    }
    
    /**
     * Haversine great-circle distance in kilometres turned into minutes at velocidad km/h: 10 km
     * gives 10 / 100 * 60 = 6 minutes.
     */
    public float distance(Posicion pos1, Posicion pos2)
    {
        float lat1 = pos1.getLatitud();
        float lng1 = pos1.getLongitud();
        float lat2 = pos2.getLatitud();
        float lng2 = pos2.getLongitud();

        double radioTierra = 6371; //en kilómetros
        double distLat = Math.toRadians(lat2 - lat1);
        double distLon = Math.toRadians(lng2 - lng1);
        double a = Math.sin(distLat / 2) * Math.sin(distLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(distLon / 2) * Math.sin(distLon / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));

        float dist = (float) (radioTierra * c);
  
        return (dist/velocidad)*60; // pasamos de kmh a minutos para nuestra simulación
    }
    
    @Override
    public int getLastTravelPathMinsTime() {

        return ultimoTiempo;
    }

	//init coordenadas
	float[] longitudes = { 4.324190f, 4.341953f, 4.365320f, 4.382132f, 4.392678f, 4.399674f, 4.414826f, 4.437308f,
			4.446182f, 4.454994f, 4.460505f, 4.462200f, 4.464733f, 4.458367f, 4.469995f, 4.478236f, 4.481306f,
			4.481789f, 4.491928f, 4.496885f, 4.494639f, 4.487773f, 4.477687f, 
			4.419218f, 4.396178f, 4.376092f, 4.366843f, 4.363208f, 4.334511f, 4.331552f, 4.320728f,
			4.382167f, 4.371931f, 4.383898f, 4.394176f, 4.410669f, 4.432740f, 4.445774f, 4.458331f,
			4.466752f, 4.473115f, 4.489766f, 4.496468f, 4.505856f, 4.512618f,
			4.533943f, 4.556864f, 4.578367f, 4.590011f,
			4.599849f, 4.563333f, 4.556695f, 4.555003f, 4.552019f, 4.549530f, 4.542685f, 4.535325f,
			4.552488f, 4.561450f, 4.569897f, 4.578233f, 4.586355f};
	
	/**
	 * Index i here matches index i in longitudes and nombreestaciones.
	 */
	float[] latitudes= { 52.080864f, 52.078743f, 52.082253f, 52.077500f, 52.070045f, 52.065228f, 52.047443f, 52.020350f,
			52.004640f, 51.989020f, 51.977000f, 51.955610f, 51.948174f, 51.930862f, 51.923912f, 51.923717f, 51.918280f,
			51.913723f, 51.907997f, 51.903900f, 51.897083f, 51.886440f,  51.874630f, 
			51.859177f, 51.861794f, 51.862698f, 51.860847f, 51.855510f, 51.846687f, 51.838245f, 51.833424f,
			51.884663f, 51.908348f, 51.915280f, 51.921600f, 51.921314f, 51.913290f, 51.910070f, 51.909560f,
			51.912170f, 51.915924f, 51.920033f, 51.923286f, 51.925957f, 51.925137f,
			51.921490f, 51.920933f, 51.928463f, 51.931510f,
			51.935790f, 51.932602f, 51.940030f, 51.944923f, 51.951430f, 51.957443f, 51.961494f, 51.960655f,
			51.963150f, 51.964730f, 51.965710f, 51.968790f, 51.979020f};
	//fin coordenadas
	
	//init nombre de las estaciones
	String[] nombreestaciones = { "Den Haag Centraal", "Laan van NOI", "Voorburg 't Loo", "Leidschendam-Voorburg",
			"Forepark", "Leidschenveen", "Nootdorp", "Pijkacker Centrum", "Pijnacker Zuid", "Berkel Westpolder",
			"Rodenrijs", "Meijersplein", "Melachthonweg", "Blijdorp", "Rotterdam Centraal", "Stadhuis",
			"Beurs", "Leuvehaven", "Wihelminaplein", "Rijnhaven", "Maashaven", "Zuidplein",
			"Slinge", "Rhoon", "Poortugaal", "Tussenwater", "Hoogvliet",
			"Zalmplaat", "Spijkenisse Centrum", "Heemraadlaan", "De Akkers", "Pernis", "Vijfsluizen",
			"Troelstralaan", "Parkweg", "Schiedam Centrum", "Marconiplein", "Delfshaven",
			"Coolhaven", "Dijkzigt", "Eendrachtsplein", "Blaak", "Oostplein", "Gerdesiaweg", 
			"Voorschoterlaan","Kralingse Zoom", "Capelsebrug", "Slotlaan", "Capelle Centrum", "De Terp",
			"Schenkel", "Prinsenlaan", "Oosterflank", "Alexander",
			"Graskruid", "Romeynshof", "Binnenhof", "Hesseplaats", "Nieuw Verlaat", "Amlachtsland",
			"De Tochten",
			"Nesselande"};
	//fin de los nombres de las estaciones

	// init Lineas de las estaciones
	String[] lineas = {"E","E","E","E","E","E","E","E","E","E","E","E","E","E","DE","DE","ABCDE","DE",
						"DE","DE","DE","DE","DE",
						"D","D","CD","CD","CD","CD","CD","CD",
						"C","C","C","C",
						"ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC","ABC",
						"C","C","C",
						"AB","AB","AB","AB","AB",
						"A","A",
						"B","B","B","B","B"};
	
	//fin de las lineas de las estaciones
	
}
