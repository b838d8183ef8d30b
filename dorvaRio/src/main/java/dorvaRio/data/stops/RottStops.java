/*
 * Lists every metro stop, each with a display name that toString returns, while the built-in
 * name() still gives the constant identifier. The constants are declared in case-insensitive
 * alphabetical order of their display names, and that order carries weight. Main sorts the scene's
 * position objects by name with StopsComparator and then indexes the sorted array by ordinal().
 * MarkerAttacher indexes the same array the same way, so changing the declaration order changes
 * which scene object a stop resolves to.
 */
package dorvaRio.data.stops;

/**
 * Enum containing all the metro stations in rotterdam and their string representation
 *
 */
public enum RottStops {
    ALEXANDER("Alexander"), AMLACHTSLAND("Amlachtsland"), BERKEL_WESTPOLDER("Berkel Westpolder"),
    BEURS("Beurs"), BINNENHOF("Binnenhof"), BLAAK("Blaak"), BLIJDORP("Blijdorp"),
    CAPELLE_CENTRUM("Capelle Centrum"), CAPELSEBRUG("Capelsebrug"), COOLHAVEN("Coolhaven"),
    DE_AKKERS("De Akkers"), DE_TERP("De Terp"), DE_TOCHTEN("De Tochten"), DELFSHAVEN("Delfshaven"),
    DEN_HAAG_CENTRAAL("Den Haag Centraal"), DIJKZIGT("Dijkzigt"), EENDRACHTSPLEIN("Eendrachtsplein"),
    FOREPARK("Forepark"), GERDESIAWEG("Gerdesiaweg"), GRASKRUID("Graskruid"), HEEMRAADLAAN("Heemraadlaan"),
    HESSEPLAATS("Hesseplaats"), HOOGVLIET("Hoogvliet"), KRALINGSE_ZOOM("Kralingse Zoom"), LAAN_VAN_NOI("Laan van NOI"),
    LEIDSCHENDAM_VOORBURG("Leidschendam-Voorburg"), LEIDSCHENVEEN("Leidschenveen"), LEUVEHAVEN("Leuvehaven"),
    MAASHAVEN("Maashaven"), MARCONIPLEIN("Marconiplein"), MEIJERSPLEIN("Meijersplein"), MELACHTHONWEG("Melachthonweg"),
    NESSELANDE("Nesselande"), NIEUW_VERLAAT("Nieuw Verlaat"), NOOTDORP("Nootdorp"), OOSTERFLANK("Oosterflank"),
    OOSTPLEIN("Oostplein"), PARKWEG("Parkweg"), PERNIS("Pernis"), PIJKACKER_CENTRUM("Pijkacker Centrum"),
    PIJNACKER_ZUID("Pijnacker Zuid"), POORTUGAAL("Poortugaal"), PRINSENLAAN("Prinsenlaan"), RHOON("Rhoon"),
    RIJNHAVEN("Rijnhaven"), RODENRIJS("Rodenrijs"), ROMEYNSHOF("Romeynshof"), ROTTERDAM_CENTRAAL("Rotterdam Centraal"),
    SCHENKEL("Schenkel"), SCHIEDAM_CENTRUM("Schiedam Centrum"), SLINGE("Slinge"), SLOTLAAN("Slotlaan"),
    SPIJKENISSE_CENTRUM("Spijkenisse Centrum"), STADHUIS("Stadhuis"), TROELSTRALAAN("Troelstralaan"),
    TUSSENWATER("Tussenwater"), VIJFSLUIZEN("Vijfsluizen"), VOORBURG_T_LOO("Voorburg 't Loo"), VOORSCHOTERLAAN("Voorschoterlaan"),
    WIHELMINAPLEIN("Wihelminaplein"), ZALMPLAAT("Zalmplaat"), ZUIDPLEIN("Zuidplein");

    /**
     * Kept separate from Enum's final name(), which still returns identifiers such as
     * VOORBURG_T_LOO for valueOf and switch use.
     */
    private final String name;

    RottStops(String name) {
        this.name = name;
    }

    /**
     * String conversion, as in a GUI list, shows "Voorburg 't Loo" rather than the identifier.
     */
    @Override
    public String toString() {
        return name;
    }
}
