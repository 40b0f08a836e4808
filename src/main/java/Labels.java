// Every string the screens draw, indexed by main.language:
// English, French, German, Italian, Spanish, Portuguese.
public class Labels {
	/**
	 * Each array holds exactly six entries in the language order above. A new language needs an
	 * entry at the same position in every array, because a missing one sends the lookup by
	 * main.language out of bounds.
	 */
	static final String[] loadingText = { "Loading", "Attente", "Laden", "Attendi", "Espere", "Espere" };
	/**
	 * The tests look for these entries among the drawn strings instead of fixed text, so rewording
	 * one keeps the tests in step.
	 */
	static final String[] mainMenuTitle = { "Main Menu", "Menu principal", "Hauptmen\u00FC", "Menu principale", "Men\u00FA principal", "Menu principal" };
	static final String[] playItem = { "Play", "Jouer", "Spielen", "Gioca", "Jugar", "Jogar" };
	static final String[] helpItem = { "Help", "Aide", "Hilfe", "Aiuto", "Ayuda", "Ajuda" };
	static final String[] optionsItem = { "Options", "Options", "Optionen", "Opzioni", "Opciones", "Op\u00E7\u00F5es" };
	static final String[] exitItem = { "Exit", "Quitter", "Beenden", "Esci", "Salir", "Sair" };
	static final String[] selectLabel = { "Select", "Choisir", "W\u00E4hlen", "Scegli", "Elegir", "Escolher" };
	static final String[] backLabel = { "Back", "Retour", "Zur\u00FCck", "Indietro", "Atr\u00E1s", "Voltar" };
	static final String[] nextLabel = { "Next", "Suite", "Weiter", "Avanti", "Siguiente", "Seguinte" };
	/**
	 * Ends in a space because the page numbers follow it directly, as in "Page 1/2" on the help
	 * screen.
	 */
	static final String[] pageLabel = { "Page ", "Page ", "Seite ", "Pagina ", "P\u00E1gina ", "P\u00E1gina " };
	/**
	 * Same words as helpItem but a separate array, so the menu item and the screen title can be
	 * translated differently.
	 */
	static final String[] helpTitle = { "Help", "Aide", "Hilfe", "Aiuto", "Ayuda", "Ajuda" };
	/**
	 * The help text is one array per drawn line, and its sentences run across lines with a
	 * different split in each language; German, for example, moves "ist" to the end of line six.
	 * Edit neighbouring lines together so every language still reads as whole sentences.
	 */
	static final String[] helpLineOne = { "Hyde the cat is after", "Hyde le chat poursuit", "Kater Hyde ist hinter", "Il gatto Hyde insegue", "\u00A1El gato Hyde persigue", "O gato Hyde persegue" };
	static final String[] helpLineTwo = { "Tweety! Take every seed", "Tweety ! Prends toutes", "Tweety her! Nimm alle", "Tweety! Prendi tutti", "a Tweety! Coge todas", "o Tweety! Apanha todas" };
	static final String[] helpLineThree = { "to clear the level.", "les graines du niveau.", "K\u00F6rner des Levels.", "i semi del livello.", "las semillas del nivel.", "as sementes do n\u00EDvel." };
	/**
	 * The keys named here match GameCanvas.keyPressed: the arrows and keypad 2, 4, 6 and 8.
	 */
	static final String[] helpLineFour = { "Move: arrow keys or", "Bouger : fl\u00E8ches ou", "Laufen: Pfeiltasten", "Muovi: frecce o", "Mover: flechas o", "Mover: setas ou" };
	static final String[] helpLineFive = { "the keys 2, 4, 6, 8.", "touches 2, 4, 6, 8.", "oder 2, 4, 6, 8.", "i tasti 2, 4, 6, 8.", "las teclas 2, 4, 6, 8.", "as teclas 2, 4, 6, 8." };
	static final String[] helpLineSix = { "If Hyde catches Tweety,", "Si Hyde attrape Tweety,", "F\u00E4ngt Hyde Tweety, ist", "Se Hyde prende Tweety,", "Si Hyde atrapa a Tweety,", "Se Hyde apanha Tweety," };
	static final String[] helpLineSeven = { "a life is lost. A cleared", "tu perds une vie. Un", "ein Leben weg. Ein", "perdi una vita. Ogni", "pierdes una vida. Cada", "perdes uma vida. Cada" };
	static final String[] helpLineEight = { "level opens the next.", "niveau fini ouvre le suivant.", "Level \u00F6ffnet das n\u00E4chste.", "livello apre il prossimo.", "nivel abre el siguiente.", "n\u00EDvel abre o seguinte." };
	/**
	 * Refers to the right soft key, which ends the run in GameCanvas.keyPressed.
	 */
	static final String[] helpLineNine = { "Right soft key: quit.", "Touche droite : quitter.", "Rechte Taste: Ende.", "Tasto destro: esci.", "Tecla derecha: salir.", "Tecla direita: sair." };
	static final String[] optionsTitle = { "Options", "Options", "Optionen", "Opzioni", "Opciones", "Op\u00E7\u00F5es" };
	/**
	 * One of the pair shows, the one for the current setting. The tests see the On text after
	 * toggling it from Options, and the French Off text after a language switch.
	 */
	static final String[] soundOnItem = { "Sound: On", "Son : oui", "Ton: An", "Audio: s\u00EC", "Sonido: s\u00ED", "Som: sim" };
	static final String[] soundOffItem = { "Sound: Off", "Son : non", "Ton: Aus", "Audio: no", "Sonido: no", "Som: n\u00E3o" };
	static final String[] howToPlayItem = { "How to Play", "Comment jouer", "Spielanleitung", "Come giocare", "C\u00F3mo jugar", "Como jogar" };
	static final String[] howToPlayTitle = { "How to Play", "Comment jouer", "Spielanleitung", "Come giocare", "C\u00F3mo jugar", "Como jogar" };
	/**
	 * Captions start with a three-character number such as "1. ". A test drops the first three
	 * characters of the third caption and expects the rest to be drawn, so that prefix length
	 * matters.
	 */
	static final String[] howToPlayCaptionFirst = { "1. Moving", "1. Bouger", "1. Laufen", "1. Muoversi", "1. Moverse", "1. Mover" };
	static final String[] howToPlayCaptionSecond = { "2. Hyde the Cat", "2. Hyde le chat", "2. Kater Hyde", "2. Il gatto Hyde", "2. El gato Hyde", "2. O gato Hyde" };
	static final String[] howToPlayCaptionThird = { "3. Tweety's Goal", "3. Le but de Tweety", "3. Tweetys Ziel", "3. Lo scopo di Tweety", "3. La meta de Tweety", "3. O objetivo" };
	static final String[] howToPlayHeaderLine = { "Guide Tweety in the maze.", "Tweety est dans un d\u00E9dale.", "Lenke Tweety im Labyrinth.", "Guida Tweety nel labirinto.", "Gu\u00EDa a Tweety en el d\u00E9dalo.", "Guia Tweety no labirinto." };
	static final String[] howToPlayDetailFirst = { "Take every seed to clear", "Prends toutes les graines", "Nimm alle K\u00F6rner, um das", "Prendi tutti i semi per", "Coge todas las semillas", "Apanha todas as sementes" };
	/**
	 * The 100 per seed stated here matches what GameCanvas adds to the score for each seed taken.
	 */
	static final String[] howToPlayDetailSecond = { "the level: each scores 100.", "du niveau : 100 chacune.", "Level zu schaffen: je 100.", "finire il livello: 100 l'uno.", "del nivel: 100 cada una.", "do n\u00EDvel: 100 cada uma." };
	static final String[] howToPlayDetailThird = { "Move: arrows or 2/4/6/8.", "Bouger : fl\u00E8ches, 2/4/6/8.", "Laufen: Pfeile, 2/4/6/8.", "Muovi: frecce o 2/4/6/8.", "Mover: flechas o 2/4/6/8.", "Mover: setas ou 2/4/6/8." };
	static final String[] howToPlayDetailFourth = { "Keep away from Hyde!", "\u00C9vite Hyde le chat !", "Weg von Kater Hyde!", "Stai lontano da Hyde!", "\u00A1Al\u00E9jate de Hyde!", "Foge do Hyde!" };
	static final String[] howToPlayFooterLine = { "Right soft key: end the run.", "Touche droite : fin.", "Rechte Taste: Ende.", "Tasto destro: fine.", "Tecla derecha: fin.", "Tecla direita: fim." };
	static final String[] scoresItem = { "High Scores", "Records", "Bestenliste", "Record", "R\u00E9cords", "Recordes" };
	static final String[] scoresTitle = { "High Scores", "Records", "Bestenliste", "Record", "R\u00E9cords", "Recordes" };
	static final String[] languageTitle = { "Language", "Langue", "Sprache", "Lingua", "Idioma", "Idioma" };
	/**
	 * Each language's own name is repeated in every column, so the list reads the same whatever
	 * language is active. The six arrays follow the index order; the tests pick the second entry
	 * and get language 1.
	 */
	static final String[] languageFirst = { "English", "English", "English", "English", "English", "English" };
	static final String[] languageSecond = { "Fran\u00E7ais", "Fran\u00E7ais", "Fran\u00E7ais", "Fran\u00E7ais", "Fran\u00E7ais", "Fran\u00E7ais" };
	static final String[] languageThird = { "Deutsch", "Deutsch", "Deutsch", "Deutsch", "Deutsch", "Deutsch" };
	static final String[] languageFourth = { "Italiano", "Italiano", "Italiano", "Italiano", "Italiano", "Italiano" };
	static final String[] languageFifth = { "Espa\u00F1ol", "Espa\u00F1ol", "Espa\u00F1ol", "Espa\u00F1ol", "Espa\u00F1ol", "Espa\u00F1ol" };
	static final String[] languageSixth = { "Portugu\u00EAs", "Portugu\u00EAs", "Portugu\u00EAs", "Portugu\u00EAs", "Portugu\u00EAs", "Portugu\u00EAs" };
	static final String[] dataTitle = { "Game Data", "Donn\u00E9es", "Spieldaten", "Dati", "Datos", "Dados" };
	/**
	 * Confirming it puts the unlocked count of every difficulty back to one, as the tests check.
	 */
	static final String[] resetItem = { "Reset Progress", "Effacer niveaux", "Level sperren", "Azzera livelli", "Borrar niveles", "Apagar n\u00EDveis" };
	static final String[] clearScoresItem = { "Clear Scores", "Effacer records", "Liste l\u00F6schen", "Azzera record", "Borrar r\u00E9cords", "Apagar recordes" };
	static final String[] clearScoresTitle = { "Clear Scores?", "Effacer records ?", "Liste l\u00F6schen?", "Azzerare record?", "\u00BFBorrar r\u00E9cords?", "Apagar recordes?" };
	static final String[] yesLabel = { "Yes", "Oui", "Ja", "S\u00EC", "S\u00ED", "Sim" };
	static final String[] noLabel = { "No", "Non", "Nein", "No", "No", "N\u00E3o" };
	static final String[] creditsTitle = { "Credits", "Cr\u00E9dits", "Mitwirkende", "Riconoscimenti", "Cr\u00E9ditos", "Cr\u00E9ditos" };
	/**
	 * Credit roles. Some titles span two arrays, and their words fall differently in each
	 * language.
	 */
	static final String[] publisherFirstRole = { "Producer", "Producteur", "Produzent", "Produttore", "Productor", "Produtor" };
	/**
	 * Executive and Producer in English become Producteur and exécutif in French. These arrays
	 * hold the first and second line of one title, not fixed words, so translate them as a pair.
	 */
	static final String[] publisherSecondRole = { "Executive", "Producteur", "Ausf\u00FChrender", "Produttore", "Productor", "Produtor" };
	static final String[] publisherThirdRole = { "Producer", "ex\u00E9cutif", "Produzent", "esecutivo", "ejecutivo", "executivo" };
	static final String[] publisherFourthRole = { "Marketing", "Marketing", "Marketing", "Marketing", "Marketing", "Marketing" };
	static final String[] publisherFifthRole = { "Quality Assurance", "Contr\u00F4le qualit\u00E9", "Qualit\u00E4tssicherung", "Controllo qualit\u00E0", "Control de calidad", "Controlo de qualidade" };
	static final String[] publisherSixthRole = { "Lead", "Responsable", "Leitung", "Responsabile", "Jefe", "Chefe" };
	static final String[] sharedCreditRole = { "Testers", "Testeurs", "Tester", "Collaudatori", "Probadores", "Testadores" };
	static final String[] developerLeadRole = { "Lead Programmer", "Programmeur principal", "Chefprogrammierer", "Programmatore capo", "Programador jefe", "Programador chefe" };
	static final String[] developerSecondRole = { "Artists", "Graphistes", "Grafiker", "Grafici", "Grafistas", "Artistas" };
	static final String[] developerThirdRole = { "Programmers", "Programmeurs", "Programmierer", "Programmatori", "Programadores", "Programadores" };
	static final String[] developerRoleSuffix = { "Assistant", "adjoint", "(Assistenz)", "assistente", "adjunto", "adjunto" };
	/**
	 * The same pattern applies: English reads Additional then Design (here and in
	 * developerFourthRole), while French reads Design then additionnel.
	 */
	static final String[] developerRolePrefix = { "Additional", "Design", "Zus\u00E4tzliches", "Design", "Dise\u00F1o", "Design" };
	static final String[] developerFourthRole = { "Design", "additionnel", "Design", "aggiuntivo", "adicional", "adicional" };
	static final String[] developerFifthRole = { "Music and Sound", "Musique et sons", "Musik und Ton", "Musica e suoni", "M\u00FAsica y sonido", "M\u00FAsica e som" };
	static final String[] aboutTitle = { "About", "\u00C0 propos", "Info", "Info", "Acerca de", "Sobre" };
	static final String[] versionLabel = { "Version", "Version", "Version", "Versione", "Versi\u00F3n", "Vers\u00E3o" };
	static final String[] dateLabel = { "Date", "Date", "Datum", "Data", "Fecha", "Data" };
	static final String[] exitTitle = { "Exit", "Quitter", "Beenden", "Esci", "Salir", "Sair" };
	static final String[] exitQuestion = { "Quit the game?", "Quitter le jeu ?", "Spiel beenden?", "Uscire dal gioco?", "\u00BFSalir del juego?", "Sair do jogo?" };
	/**
	 * The order follows main.difficulty, 0 to 2. GameCanvas derives Hyde's delay from it: 16, 12
	 * and 8 ticks.
	 */
	static final String[] difficultyTitle = { "Difficulty", "Difficult\u00E9", "Schwierigkeit", "Difficolt\u00E0", "Dificultad", "Dificuldade" };
	static final String[] difficultyFirstItem = { "Easy", "Facile", "Leicht", "Facile", "F\u00E1cil", "F\u00E1cil" };
	static final String[] difficultySecondItem = { "Normal", "Normal", "Normal", "Normale", "Normal", "Normal" };
	static final String[] difficultyThirdItem = { "Hard", "Difficile", "Schwer", "Difficile", "Dif\u00EDcil", "Dif\u00EDcil" };
	static final String[] levelListTitle = { "Levels", "Niveaux", "Level", "Livelli", "Niveles", "N\u00EDveis" };
	/**
	 * Ends in a space because GameCanvas appends level + 1, so index 0 shows as "Level 1".
	 */
	static final String[] levelPrefix = { "Level ", "Niveau ", "Level ", "Livello ", "Nivel ", "N\u00EDvel " };
	/**
	 * Leads on to the next page of the level list; the tests reach Level 12 through it.
	 */
	static final String[] moreLabel = { "More...", "Suite...", "Mehr...", "Altri...", "M\u00E1s...", "Mais..." };
	static final String[] modeTitle = { "Game Mode", "Mode de jeu", "Spielmodus", "Modalit\u00E0", "Modo de juego", "Modo de jogo" };
	static final String[] modeFirstItem = { "Levels", "Niveaux", "Level", "Livelli", "Niveles", "N\u00EDveis" };
	static final String[] modeSecondItem = { "Challenge", "D\u00E9fi", "Herausforderung", "Sfida", "Desaf\u00EDo", "Desafio" };
	static final String[] modeThirdItem = { "Quick Play", "Partie rapide", "Schnelles Spiel", "Partita veloce", "Partida r\u00E1pida", "Jogo r\u00E1pido" };
	static final String[] slotsTitle = { "Saved Games", "Parties", "Spielst\u00E4nde", "Partite", "Partidas", "Jogos gravados" };
	static final String[] slotManageTitle = { "Manage Saves", "G\u00E9rer parties", "Spielst\u00E4nde", "Gestisci partite", "Gestionar", "Gerir jogos" };
	static final String[] doneTitle = { "Done", "Termin\u00E9", "Fertig", "Fatto", "Hecho", "Conclu\u00EDdo" };

	// [slot name index][language]
	static final String[][] slotNames = {
		{ "Save 1", "Partie 1", "Spielstand 1", "Partita 1", "Partida 1", "Jogo 1" },
		{ "Save 2", "Partie 2", "Spielstand 2", "Partita 2", "Partida 2", "Jogo 2" },
		{ "Save 3", "Partie 3", "Spielstand 3", "Partita 3", "Partida 3", "Jogo 3" },
	};

	// one per sound effect of the game: seed taken, Tweety caught, level cleared
	static final String[] sfxFiles = { "/seed.wav", "/caught.wav", "/clear.wav" };
}
